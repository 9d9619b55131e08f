/*
 * Holds three untyped fields, holder, state and items, whose contents depend on which constructor
 * built the instance, and each method casts them back to the types that constructor stored, so a
 * method only works on an instance made by the matching constructor. The database constructor
 * backs acquireStatement, releaseStatement and createStatement, which share one lazily compiled
 * statement guarded by an AtomicBoolean. The EntrySync constructor backs allReady and loadPending.
 * Mode 3 backs the action methods and validateActions, while setExpanded tracks a LabelState and
 * runs subclass animation and styling hooks.
 */
package ui

import store.StoreAction

import common.ValueAdapter

import model.Block
import model.Group
import model.Item
import model.Section
import model.Sheet
import model.ValueFormatter
import model.ValueMapper
import model.ValueParser

import content.ButtonModel
import content.Message

import actions.ActionLabel
import actions.ActionStyle
import async.Tasks
import callbacks.ClickCallback
import display.LayoutConfig
import display.Logging
import form.FormDefinition
import info.BuildInfo
import labels.LabelState
import logging.Logs
import ops.ActionTask
import selection.SelectionAction
import sync.EntrySync
import util.Checks

import android.graphics.Color
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.WorkDatabase

import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Supplier

abstract class SelectionDialogBase {
    @JvmField
    var holder: Any? = null
    @JvmField
    var state: Any? = null
    @JvmField
    var items: Any? = null

    constructor(
        config: LayoutConfig, inflater: LayoutInflater, message: Message
    ) {
        this.items = config
        this.holder = inflater
        this.state = message
    }

    constructor(sync: EntrySync, form: FormDefinition) {
        this.state = Logs.forClass(javaClass)
        this.items = sync
        this.holder = form
    }

    /**
     * Returns false at the first required field that fails and true otherwise, including when
     * fields() is null. In strict mode an existing entry passes if it is unchanged or holds a
     * nonempty valid value, so a changed entry with an empty value fails. Outside strict mode the
     * condition reduces to the entry existing, and the fallback check below decides.
     */
    fun allReady(strict: Boolean): Boolean {
        for (spec in (this.holder as FormDefinition).fields() ?: Collections.emptyList()) {
            if (spec.optional) continue
            val key = spec.key
            val entry = (this.items as EntrySync).store.entries[key]
            val ok = if (entry != null && (!strict || !entry.changed || !Checks.isEmpty(entry.value) && entry.isValid(entry.value))) {
                if (strict) true
                else {
                    // Outside strict mode only a valid fallback value counts
                    val fallback = entry.definition.fallbackValue
                    fallback != null && entry.isValid(fallback)
                }
            } else false
            if (!ok) return false
        }
        return true
    }

    /**
     * The first caller flips the flag from false to true and gets the shared statement. While it
     * is held, every other caller compiles a separate statement.
     */
    fun acquireStatement(): SupportSQLiteStatement {
        (this.state as WorkDatabase).assertNotMainThread()
        return if ((this.items as AtomicBoolean).compareAndSet(false, true)) {
            (this.holder as Lazy<*>).value as SupportSQLiteStatement
        } else {
            createStatement()
        }
    }

    /**
     * Compares by identity, so releasing a separately compiled statement leaves the shared one
     * marked as taken.
     */
    fun releaseStatement(statement: SupportSQLiteStatement) {
        if (statement === (this.holder as Lazy<*>).value) {
            (this.items as AtomicBoolean).set(false)
        }
    }

    /**
     * Valid pending entries are saved, and their subscriptions are kept in sync.subscriptions.
     * Invalid ones are cleared and dispatched as a StoreAction only when resetInvalid is set;
     * otherwise they stay as they are.
     */
    fun loadPending(resetInvalid: Boolean) {
        val sync = this.items as EntrySync
        for (entry in sync.pendingEntries()) {
            val valid = entry.isValid(entry.value)
            val subscriptions = sync.subscriptions
            if (valid) {
                subscriptions.add(sync.save(entry).subscribe())
            } else if (resetInvalid) {
                entry.value = null
                entry.changed = false
                entry.synced = false
                val store = sync.store
                subscriptions.add(Tasks.from(ActionTask(StoreAction(7, store, entry), 2)).subscribe())
            }
        }
    }

    abstract fun createLayoutListener(actions: HashMap<*, *>, callback: ClickCallback): ViewTreeObserver.OnGlobalLayoutListener?

    abstract fun animateLabel(label: TextView, animator: ViewPropertyAnimator, minimize: Boolean)
    /**
     * Applies the final look directly, either for an unanimated change or after an animation ends;
     * minimize is the expanded state read before the change.
     */
    abstract fun styleLabel(label: TextView, minimize: Boolean)
    abstract fun createContentView(): View?
    abstract fun buildSql(): String
    abstract fun getIconView(): ImageView
    abstract fun getContainer(): ViewGroup


    abstract fun isExpanded(): Boolean
    open fun getClickListener(): View.OnClickListener? {
        return null
    }
    /**
     * Replaces any earlier action held in holder. addPrimaryAction appends to the items list
     * instead, and validateActions accepts either.
     */
    open fun setPrimaryAction(supplier: Supplier<*>, text: String) {
        holder = SelectionAction(supplier, ActionLabel(text, ActionStyle.PRIMARY))
    }

    open fun addSecondaryAction(supplier: Supplier<*>, text: String) {
        (items as ArrayList<Any?>).add(SelectionAction(supplier, ActionLabel(text, ActionStyle.SECONDARY)))
    }
    fun addPrimaryAction(supplier: Supplier<*>, text: String) {
        (items as ArrayList<Any?>).add( SelectionAction(supplier, ActionLabel(text, ActionStyle.PRIMARY)))
    }
    fun validateActions() {
        if ((items as ArrayList<*>).size == 0 && holder == null) {
            throw RuntimeException("SelectionDialog should have at least one action to select")
        }
    }
    fun getHost(): LayoutConfig {
        return items as LayoutConfig
    }
     /**
      * Toggles the label between expanded and minimized.
      */
     open fun setExpanded(animated: Boolean) {
         val label = holder as TextView? ?: return
         if (!label.isAttachedToWindow) {
             return
         }
         if (label.isLayoutRequested) {
             // Retries after the pending layout pass, and the retry is never animated.
             label.post { setExpanded(false) }
             return
         }
         val currentExpanded = isExpanded()
         // Drops the request while a change toward the opposite state is already under way or
         // finished.
         if (currentExpanded && (state == LabelState.MINIMIZING || state == LabelState.MINIMIZED)) {
             return
         }
         if (!currentExpanded && (state == LabelState.MAXIMIZING || state == LabelState.MAXIMIZED)) {
             return
         }

         (items as ViewPropertyAnimator?)?.cancel()

         if (animated) {
             state = if (currentExpanded) LabelState.MINIMIZING else LabelState.MAXIMIZING
             val animator = label.animate()
             animateLabel(label, animator, currentExpanded)
             // Keeps the running animator so the next call can cancel it.
             items = animator

             // Settle into the final state once the animation is over
             animator.withEndAction {
                 state = if (currentExpanded) LabelState.MINIMIZED else LabelState.MAXIMIZED
                 (holder as TextView?)?.let { styleLabel(it, currentExpanded) }
             }.start()
         } else {
             state = if (currentExpanded) LabelState.MINIMIZED else LabelState.MAXIMIZED
             styleLabel(label, currentExpanded)
         }
    }
    /**
     * Each call compiles a new statement from buildSql() on the writable database, away from the
     * main thread.
     */
    open fun createStatement(): SupportSQLiteStatement {
        val sql = buildSql()
        val database = this.state as WorkDatabase
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase.compileStatement(sql)
    }

    companion object{
        @JvmStatic
        fun setViewBackgroundColor(view: View?, color: String?) {
            if (view != null && !TextUtils.isEmpty(color)) {
                try {
                    view.setBackgroundColor(Color.parseColor(color))
                } catch (e: IllegalArgumentException) {
                    Logging.logError("Error parsing background color: " + e.toString() + " color: " + color)
                }
            }
        }
        @JvmStatic
        fun bindButton(button: Button, style: ButtonModel) {
            val textColor = style.label.hexColor
            val backgroundColor = style.backgroundHexColor
            try {
                val background = button.getBackground()
                DrawableCompat.setTint(
                    background,
                    Color.parseColor(backgroundColor)
                )
                button.setBackground(background)
            } catch (e: IllegalArgumentException) {
                Logging.logError("Error parsing background color: " + e.toString())
            }
            button.setText(style.label.text)
            button.setTextColor(Color.parseColor(textColor))

        }
    }
     /**
      * A false flag means the shared statement is free, and lazy delays compiling it until the
      * first acquireStatement.
      */
     constructor(
        database: WorkDatabase
    ) {
        this.state = database
        this.items = AtomicBoolean(false)
        this.holder = lazy { createStatement() }
    }

    /**
     * Mode 2 stores build strings, mode 3 starts an empty action list, and mode 4 starts the label
     * as MINIMIZED. Any other mode fills a set of model classes and a table of value handlers.
     */
    constructor(mode: Int) {
        if (mode != 2) {
            if (mode == 3) {
                this.items = ArrayList<Any?>()
                return
            }
            if (mode == 4) {
                this.state = LabelState.MINIMIZED

            } else {
                this.state = HashSet<Any?>()
                val modelClasses = HashSet<Any?>()
                this.items = modelClasses
                modelClasses.add(Group::class.java)
                modelClasses.add(Block::class.java)
                modelClasses.add(Item::class.java)
                modelClasses.add(Section::class.java)
                modelClasses.add(Sheet::class.java)

                // The SparseArray starts with capacity 32 and is filled at keys 2, 3, 4, 5 and 8.
                val handlers = SparseArray<Any>(32)
                this.holder = handlers
                 handlers.put(2, ValueParser(9))
                 handlers.put(3, ValueAdapter(16))
                 handlers.put(4, ValueFormatter(9))
                 handlers.put(5, ValueMapper(10))
                 handlers.put(8, ValueFormatter(17))

            }
        } else {
            this.state = "0.46.03"
            this.items = "0.46.03"
            BuildInfo.setVersion("0.46.03")
            this.holder = "146802"
        }
    }



}
