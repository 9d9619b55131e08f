/*
 * Keeps just the integer type given to its constructor.
 */
package model

class ValueFormatter(val type: Int)
