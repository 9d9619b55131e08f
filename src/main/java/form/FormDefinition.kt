package form

/** A form: its field definitions, or null when it has none. */
class FormDefinition(private val fields: List<FieldDefinition>?) {
    /**
     * Returns the list as given, null included, so callers must handle null.
     */
    fun fields(): List<FieldDefinition>? = fields
}
