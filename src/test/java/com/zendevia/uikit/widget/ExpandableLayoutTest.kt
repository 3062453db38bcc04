/*
 * Tests ExpandableLayout, which adds a header as child 0 and shows or hides its one content child.
 * Each layout is built by inflate(), which follows XML inflation so that onFinishInflate sees the
 * content. The header's icon and title use the platform ids. Cases cover the default state and
 * icon, header taps and listeners, attributes, a toggle interceptor and the one-child rule.
 */
package com.zendevia.uikit.widget

import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendevia.uikit.R
import java.lang.reflect.InvocationTargetException
import com.zendevia.uikit.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpandableLayoutTest {
    private val activity = startedActivity()
    private val content = View(activity)

    /**
     * Builds the layout as the inflater does for an app's XML: constructor, the content child,
     * then onFinishInflate.
     */
    private fun inflate(vararg attributes: Pair<Int, String>, children: Int = 1): ExpandableLayout {
        // Robolectric's builder turns attribute and value pairs into an AttributeSet like one
        // parsed from XML.
        val attrs: AttributeSet = Robolectric.buildAttributeSet().apply {
            attributes.forEach { (attr, value) -> addAttribute(attr, value) }
        }.build()
        val layout = ExpandableLayout(activity, attrs)
        layout.addView(content)
        repeat(children - 1) { layout.addView(View(activity)) }
        // onFinishInflate is protected on View, so it is called by reflection; the
        // InvocationTargetException wrapper is unwrapped so tests get the layout's own exception,
        // as otherThanOneContentChildIsRefused expects.
        val onFinishInflate = View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }
        try {
            onFinishInflate.invoke(layout)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        return layout
    }

    private val ExpandableLayout.header get() = getChildAt(0)
    private val ExpandableLayout.icon get() = header.findViewById<ImageView>(android.R.id.icon)

    @Test
    fun headerTapTogglesAndListenersHearEachChange() {
        val layout = inflate(R.attr.fw__header_text to "Details")
        assertEquals("Details", layout.header.findViewById<TextView>(android.R.id.title).text.toString())
        assertEquals(R.drawable.fw__ic_down, shadowOf(layout.icon.drawable).createdFromResId)
        assertTrue(layout.isExpanded)
        assertEquals(View.VISIBLE, content.visibility)

        val heard = mutableListOf<Boolean>()
        layout.addExpandableLayoutChangeListener { heard += it }
        // A tap collapses the layout: content goes GONE, the icon turns 180 degrees and listeners
        // hear false.
        layout.header.performClick()
        assertFalse(layout.isExpanded)
        assertEquals(View.GONE, content.visibility)
        assertEquals(180f, layout.icon.rotation)

        // collapse on a layout that is already collapsed adds nothing to heard; toggle then
        // expands it again and turns the icon back to 0.
        layout.collapse(false)
        layout.toggle(false)
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(0f, layout.icon.rotation)
        assertEquals(listOf(false, true), heard)
    }

    @Test
    fun attributesSetTheFirstStateHeaderAndIcon() {
        // default_expanded false starts the layout collapsed, and header_layout replaces the
        // header, as the summary view found in it shows.
        val layout = inflate(
            R.attr.fw__default_expanded to "false",
            R.attr.fw__header_icon to "@drawable/fw__ic_progress_bar",
            // A platform layout with an icon and a title, as an app's own header layout has.
            R.attr.fw__header_layout to "@*android:layout/preference_material"
        )
        assertFalse(layout.isExpanded)
        assertEquals(View.GONE, content.visibility)
        assertTrue(layout.header.findViewById<View>(android.R.id.summary) != null)
        assertEquals(R.drawable.fw__ic_progress_bar, shadowOf(layout.icon.drawable).createdFromResId)
    }

    @Test
    fun anInterceptorTakesTheTap() {
        val layout = inflate()
        val intercepted = mutableListOf<Expandable>()
        // With an interceptor set, the tap goes to it together with the layout, and the layout
        // stays expanded.
        layout.setToggleInterceptor { intercepted += it }
        layout.header.performClick()
        assertEquals(listOf<Expandable>(layout), intercepted)
        assertTrue(layout.isExpanded)
    }

    @Test(expected = IllegalStateException::class)
    fun otherThanOneContentChildIsRefused() {
        // A second child next to the content makes onFinishInflate throw IllegalStateException.
        inflate(children = 2)
    }
}
