/*
 * Checks that the dialog hands out one lazily built shared statement, gives fresh ones while that
 * statement is claimed, and returns it again only after it is released; the shared statement then
 * writes through TestDialog's SQL.
 */
package ui

import androidx.work.SystemClock
import androidx.work.impl.WorkDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatementTest {
    @Test
    fun sharedStatementIsClaimedAndReleased() {
        // Queries run inline on the calling thread.
        val database = WorkDatabase.create(RuntimeEnvironment.getApplication(), { it.run() }, SystemClock(), true)
        val dialog = TestDialog(database)
        val lazyShared = dialog.holder as Lazy<*>
        assertFalse(lazyShared.isInitialized())
        val shared = dialog.acquireStatement()
        assertSame(lazyShared.value, shared)

        val fresh = dialog.acquireStatement()
        assertNotSame(shared, fresh)
        // Releasing a fresh statement does not free the shared one.
        dialog.releaseStatement(fresh)
        assertNotSame(shared, dialog.acquireStatement())
        dialog.releaseStatement(shared)
        assertSame(shared, dialog.acquireStatement())

        // Indices are 1-based: the key, then the long value, matching buildSql's placeholders.
        shared.bindString(1, "answer")
        shared.bindLong(2, 42)
        shared.executeInsert()
        assertEquals(42L, database.preferenceDao().getLongValue("answer"))
    }
}
