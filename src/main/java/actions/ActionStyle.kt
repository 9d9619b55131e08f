/*
 * Marks whether an action label is primary or secondary.
 */
package actions

enum class ActionStyle { PRIMARY, SECONDARY }
