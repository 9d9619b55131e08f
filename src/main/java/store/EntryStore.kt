package store

import entries.Entry

/** The entries of a form by field key, and the entries reported to it as reset. */
class EntryStore {
    val entries = LinkedHashMap<String, Entry>()
    /**
     * Keyed by field key, so a later reset of the same field replaces the earlier one.
     */
    val resetEntries = LinkedHashMap<String, Entry>()
}
