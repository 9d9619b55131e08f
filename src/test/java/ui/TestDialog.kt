/*
 * Subclasses SelectionDialogBase with one constructor per test setup, records which label hooks
 * run, and supplies the insert SQL; hooks the tests don't use return null or throw.
 */
package ui

import android.view.LayoutInflater
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.work.impl.WorkDatabase
import callbacks.ClickCallback
import content.Message
import display.LayoutConfig
import form.FormDefinition
import sync.EntrySync

/** The app's part: a small subclass that gives the abstract members. */
class TestDialog : SelectionDialogBase {
    constructor(i: Int) : super(i)
    constructor(database: WorkDatabase) : super(database)
    constructor(sync: EntrySync, form: FormDefinition) : super(sync, form)
    constructor(config: LayoutConfig, inflater: LayoutInflater, message: Message) : super(config, inflater, message)

    var labelExpanded = false
    /**
     * Entries read "animate <minimize>" or "style <minimize>" in call order.
     */
    val labelCalls = ArrayList<String>()

    override fun isExpanded() = labelExpanded
    override fun animateLabel(label: TextView, animator: ViewPropertyAnimator, minimize: Boolean) {
        labelCalls.add("animate $minimize")
        // Runs a real 100 ms animation, so tests must advance the looper before its end is seen.
        animator.alpha(if (minimize) 0.5f else 1f).setDuration(100)
    }
    override fun styleLabel(label: TextView, minimize: Boolean) {
        labelCalls.add("style $minimize")
    }
    /**
     * Two placeholders, the key and then the long value; OR REPLACE overwrites an existing key.
     */
    override fun buildSql() = "INSERT OR REPLACE INTO Preference (`key`, long_value) VALUES (?, ?)"
    override fun createLayoutListener(actions: HashMap<*, *>, callback: ClickCallback) = null
    override fun createContentView() = null
    /**
     * Throwing makes any test that reaches these hooks fail.
     */
    override fun getIconView() = throw UnsupportedOperationException()
    override fun getContainer() = throw UnsupportedOperationException()
}
