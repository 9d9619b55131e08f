/*
 * An empty class whose instance the dialog returns as its host.
 */
package display

class LayoutConfig
