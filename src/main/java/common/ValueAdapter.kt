/*
 * Holds only the integer type it was constructed with.
 */
package common

class ValueAdapter(val type: Int)
