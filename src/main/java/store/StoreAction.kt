package store

import entries.Entry

/** Reports a reset entry to the store, which records it under its key. */
class StoreAction(val type: Int, private val store: EntryStore, private val entry: Entry) : Runnable {
    /**
     * The type number plays no part here. Only the latest reset per key is kept.
     */
    override fun run() {
        store.resetEntries[entry.definition.key] = entry
    }
}
