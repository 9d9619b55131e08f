/*
 * Checks SelectionDialogBase through TestDialog under Robolectric: action validation, label expand
 * states, colour binding, the host layout, and what the integer constructors place in state, items
 * and holder. Colour failures are read back from the log records Robolectric keeps for the
 * SelectionDialog tag, which is the tag Logging.logError uses.
 */
package ui

import actions.ActionStyle
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import common.ValueAdapter
import content.ButtonModel
import content.Message
import display.LayoutConfig
import info.BuildInfo
import labels.LabelState
import model.Block
import model.Group
import model.Item
import model.Section
import model.Sheet
import model.ValueFormatter
import model.ValueMapper
import model.ValueParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import selection.SelectionAction
import java.time.Duration
import java.util.function.Supplier

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Gives the dialog a TextView holder in a fresh activity, making it the content view only when
     * attached is true; idling the main looper runs any posted work first.
     */
    private fun labelDialog(attached: Boolean = true) = TestDialog(4).also {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        it.holder = TextView(activity).also { label -> if (attached) activity.setContentView(label) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * True when any SelectionDialog log message contains text as a substring.
     */
    private fun loggedError(text: String) = ShadowLog.getLogsForTag("SelectionDialog").any { text in it.msg }

    @Test
    fun actions() {
        // With no actions, validation must fail; one primary or one secondary action is enough.
        assertThrows(RuntimeException::class.java) { TestDialog(3).validateActions() }
        TestDialog(3).apply { setPrimaryAction(Supplier { 0 }, "OK") }.validateActions()
        TestDialog(3).apply { addSecondaryAction(Supplier { 0 }, "No") }.validateActions()
        val dialog = TestDialog(3)
        dialog.addPrimaryAction(Supplier { 1 }, "Yes")
        dialog.addSecondaryAction(Supplier { 2 }, "No")
        dialog.validateActions()
        // Items keep insertion order, and each label keeps its text and style.
        val labels = (dialog.items as List<*>).map { (it as SelectionAction).label.let { label -> label.text to label.style } }
        assertEquals(listOf("Yes" to ActionStyle.PRIMARY, "No" to ActionStyle.SECONDARY), labels)
    }

    @Test
    fun animatedMaximizeSettlesWhenTheAnimationEnds() {
        val dialog = labelDialog()
        // The first call animates and holds MAXIMIZING; a repeat call during that time starts no
        // second animation.
        dialog.setExpanded(true)
        assertEquals(LabelState.MAXIMIZING, dialog.state)
        dialog.setExpanded(true)
        assertEquals(listOf("animate false"), dialog.labelCalls)
        // One second covers TestDialog's 100 ms animation; its end sets MAXIMIZED and runs the
        // style hook.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(LabelState.MAXIMIZED, dialog.state)
        assertEquals(listOf("animate false", "style false"), dialog.labelCalls)
    }

    @Test
    fun labelWithoutAnimationOrWindow() {
        val dialog = labelDialog()
        // With false, the attached label skips animation and goes straight to MAXIMIZED with one
        // style call.
        dialog.setExpanded(false)
        assertEquals(LabelState.MAXIMIZED, dialog.state)
        assertEquals(listOf("style false"), dialog.labelCalls)

        val detached = labelDialog(attached = false)
        // A label outside any window stays MINIMIZED, and neither hook runs.
        detached.setExpanded(false)
        assertEquals(LabelState.MINIMIZED, detached.state)
        assertTrue(detached.labelCalls.isEmpty())
    }

    @Test
    fun backgroundColour() {
        val view = View(context)
        SelectionDialogBase.setViewBackgroundColor(view, "#FF0000")
        // An empty colour, a null view and an unparsable colour must all leave red in place; the
        // unparsable value is named in a logged error.
        SelectionDialogBase.setViewBackgroundColor(view, "")
        SelectionDialogBase.setViewBackgroundColor(null, "#00FF00")
        SelectionDialogBase.setViewBackgroundColor(view, "reddish")
        assertEquals(Color.RED, (view.background as ColorDrawable).color)
        assertTrue(loggedError("color: reddish"))
    }

    @Test
    fun bindButton() {
        val button = Button(context)
        var tint: ColorStateList? = null
        // Captures the tint list that reaches the background, so the applied background colour can
        // be read.
        button.background = object : ColorDrawable() {
            override fun setTintList(tintList: ColorStateList?) { tint = tintList }
        }
        SelectionDialogBase.bindButton(button, ButtonModel(Message("OK", "#FFFFFF"), "#0000FF"))
        assertEquals("OK" to Color.WHITE, button.text.toString() to button.currentTextColor)
        assertEquals(Color.BLUE, tint!!.defaultColor)

        // A bad background colour is logged, but the text and text colour are still set.
        SelectionDialogBase.bindButton(button, ButtonModel(Message("Go", "#000000"), "bluish"))
        assertEquals("Go" to Color.BLACK, button.text.toString() to button.currentTextColor)
        assertTrue(loggedError("Error parsing background color"))
    }

    @Test
    fun hostLayout() {
        val config = LayoutConfig()
        // getHost returns the same LayoutConfig instance that was passed in.
        assertSame(config, TestDialog(config, LayoutInflater.from(context), Message("Hi", null)).getHost())
    }

    @Test
    fun versionAndRegistry() {
        val versioned = TestDialog(2)
        assertEquals(listOf("0.46.03", "0.46.03", "0.46.03", "146802"),
            listOf(BuildInfo.getVersion(), versioned.state, versioned.items, versioned.holder))

        // With 0, items are the five model classes, and holder maps keys 2, 3, 4, 5 and 8 to
        // handlers.
        val registry = TestDialog(0)
        assertEquals(setOf(Group::class.java, Block::class.java, Item::class.java, Section::class.java, Sheet::class.java), registry.items)
        val handlers = registry.holder as SparseArray<*>
        // A size of 5 matches the five keys read below, so no other key is filled; ValueFormatter
        // sits at both 4 and 8 with different types.
        assertEquals(5, handlers.size())
        assertEquals(9, (handlers[2] as ValueParser).type)
        assertEquals(16, (handlers[3] as ValueAdapter).type)
        assertEquals(9, (handlers[4] as ValueFormatter).type)
        assertEquals(10, (handlers[5] as ValueMapper).type)
        assertEquals(17, (handlers[8] as ValueFormatter).type)
    }
}
