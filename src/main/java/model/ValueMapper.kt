/*
 * Stores nothing but the integer type passed when it is built.
 */
package model

class ValueMapper(val type: Int)
