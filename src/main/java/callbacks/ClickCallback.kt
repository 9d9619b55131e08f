/*
 * Declares an empty marker type, passed when layout listeners are created.
 */
package callbacks

interface ClickCallback
