/*
 * Pairs an action's display text with its primary or secondary style.
 */
package actions

class ActionLabel(val text: String, val style: ActionStyle)
