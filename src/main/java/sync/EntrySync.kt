package sync

import entries.Entry
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import store.EntryStore

/** Saves a form's changed entries into its store. */
class EntrySync(val store: EntryStore) {
    /**
     * Collects subscriptions so they can be disposed together. Tests count how many were added.
     */
    val subscriptions = CompositeDisposable()

    /** The store's entries that changed and are not yet synced. */
    fun pendingEntries(): ArrayList<Entry> = store.entries.values.filterTo(ArrayList()) { it.changed && !it.synced }

    /** When subscribed, saves the entry into the store and marks it synced. */
    fun save(entry: Entry): Completable = Completable.fromRunnable {
        // Replaces any entry already stored under this key.
        store.entries[entry.definition.key] = entry
        // The entry is marked synced only after it is stored, so pendingEntries stops returning
        // it.
        entry.synced = true
    }
}
