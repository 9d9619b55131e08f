/*
 * Pairs a value supplier with the label shown for that action.
 */
package selection

import actions.ActionLabel
import java.util.function.Supplier

class SelectionAction(val supplier: Supplier<*>, val label: ActionLabel)
