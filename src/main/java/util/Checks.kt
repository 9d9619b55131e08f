package util

/**
 * Whitespace-only strings and empty maps count as non-empty, since a Map is not a Collection.
 */
object Checks {
    /** True for null and for an empty string or collection. */
    @JvmStatic
    fun isEmpty(value: Any?): Boolean =
        value == null || value is CharSequence && value.isEmpty() || value is Collection<*> && value.isEmpty()
}
