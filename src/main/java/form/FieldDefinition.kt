package form

import java.util.function.Predicate

/** One field of a form. The app that defines the form gives the rule that a valid value meets. */
class FieldDefinition(
    val key: String,
    val optional: Boolean,
    val fallbackValue: Any?,
    val rule: Predicate<Any?>
)
