/*
 * Carries only the integer type supplied at construction time.
 */
package model

class ValueParser(val type: Int)
