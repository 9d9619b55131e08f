/*
 * Tracks a label's minimized and maximized states, including both in-progress transitions.
 */
package labels

enum class LabelState { MINIMIZING, MINIMIZED, MAXIMIZING, MAXIMIZED }
