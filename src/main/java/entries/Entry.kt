package entries

import form.FieldDefinition

/** The value entered for one field, and whether it changed and was synced since. */
class Entry(val definition: FieldDefinition, var value: Any?) {
    var changed = false
    var synced = false

    /**
     * Checks the given value against the field's rule, not the stored value.
     */
    fun isValid(value: Any?): Boolean = definition.rule.test(value)
}
