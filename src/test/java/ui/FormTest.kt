/*
 * Checks form readiness and pending-entry loading through TestDialog, with one store and sync per
 * test; JUnit's fresh instance per test keeps them apart.
 */
package ui

import entries.Entry
import form.FieldDefinition
import form.FormDefinition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.EntryStore
import sync.EntrySync

@RunWith(RobolectricTestRunner::class)
class FormTest {
    private val store = EntryStore()
    private val sync = EntrySync(store)

    /**
     * Valid values are strings longer than one character: "Ann" passes, while "" and "x" fail.
     */
    private fun field(key: String, optional: Boolean = false, fallback: Any? = null) =
        FieldDefinition(key, optional, fallback) { it is String && it.length > 1 }

    /**
     * Puts the entry in the store, replacing any earlier entry under the same key.
     */
    private fun entry(field: FieldDefinition, value: Any?, changed: Boolean = true) =
        Entry(field, value).also { it.changed = changed; store.entries[field.key] = it }

    private fun ready(strict: Boolean, vararg fields: FieldDefinition) =
        TestDialog(sync, FormDefinition(fields.toList())).allReady(strict)

    @Test
    fun strictReadiness() {
        val name = field("name")
        val note = field("note", optional = true)
        assertFalse(ready(true, name, note))
        entry(name, "")
        assertFalse(ready(true, name, note))
        entry(name, "x")
        assertFalse(ready(true, name, note))
        // Strict mode accepts the invalid "x" once it is unchanged, and the optional note never
        // needs an entry.
        entry(name, "x", changed = false)
        assertTrue(ready(true, name, note))
        entry(name, "Ann")
        assertTrue(ready(true, name, note))
        // A form with no field list counts as ready.
        assertTrue(TestDialog(sync, FormDefinition(null)).allReady(true))
    }

    @Test
    fun outsideStrictOnlyValidFallbackCounts() {
        val none = field("none")
        val invalid = field("invalid", fallback = "x")
        val valid = field("valid", fallback = "Bob")
        // Each entry holds the valid "Ann", so only the fallback decides: a missing or invalid
        // fallback fails, while "Bob" passes.
        listOf(none, invalid, valid).forEach { entry(it, "Ann") }
        assertFalse(ready(false, none))
        assertFalse(ready(false, invalid))
        assertTrue(ready(false, valid))
    }

    @Test
    fun loadPendingSavesValidAndResetsInvalidOnlyWhenAsked() {
        val valid = entry(field("name"), "Ann")
        val invalid = entry(field("age"), "x")
        // Without reset, the valid entry is saved and the invalid one is left as it was, adding
        // one subscription.
        TestDialog(sync, FormDefinition(null)).loadPending(false)
        assertTrue(valid.synced)
        assertEquals("x", invalid.value)
        assertTrue(invalid.changed)
        assertTrue(store.resetEntries.isEmpty())
        assertEquals(1, sync.subscriptions.size())

        // With reset, the invalid entry's value and flags are cleared and it is reported under its
        // key; each call adds one subscription.
        TestDialog(sync, FormDefinition(null)).loadPending(true)
        assertNull(invalid.value)
        assertFalse(invalid.changed || invalid.synced)
        assertSame(invalid, store.resetEntries["age"])
        assertEquals(2, sync.subscriptions.size())
    }
}
