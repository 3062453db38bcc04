/*
 * Tests the view extensions: setDrawableStart replaces only the start compound drawable,
 * applyCompoundDrawables refuses a three-entry array, and doOnScrollStateChanged passes the list
 * and each new scroll state.
 */
package com.zendevia.uikit.widget

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.uikit.ItemsAdapter
import com.zendevia.uikit.R
import com.zendevia.uikit.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewExtTest {
    private val activity = startedActivity()

    @Test
    fun setDrawableStartReplacesOnlyTheStart() {
        val textView = TextView(activity)
        val end = ColorDrawable(0)
        // Start and end are set while top and bottom stay null, so the test can see which slot
        // each call changes.
        textView.setCompoundDrawablesRelative(ColorDrawable(1), null, end, null)

        // From a resource id the start slot gets a new drawable, and end must remain the very same
        // object.
        textView.setDrawableStart(R.drawable.fw__ic_down)
        val drawables = textView.compoundDrawablesRelative
        assertNotNull(drawables[0])
        assertSame(end, drawables[2])

        val start = ColorDrawable(2)
        textView.setDrawableStart(start)
        assertSame(start, textView.compoundDrawablesRelative[0])
        assertSame(end, textView.compoundDrawablesRelative[2])
        // Top stays null, so setting the start fills no other slot.
        assertNull(textView.compoundDrawablesRelative[1])
    }

    @Test(expected = IllegalArgumentException::class)
    fun applyCompoundDrawablesRefusesOtherSizes() {
        TextView(activity).applyCompoundDrawables(arrayOf(null, null, null))
    }

    @Test
    fun doOnScrollStateChangedHearsEachState() {
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = ItemsAdapter(20, 100)
        activity.setContentView(recyclerView)
        // idle() runs every task queued on the main looper, here the first layout, so the list has
        // rows to scroll.
        shadowOf(Looper.getMainLooper()).idle()

        val states = mutableListOf<Int>()
        recyclerView.doOnScrollStateChanged { rv, state -> assertSame(recyclerView, rv); states += state }
        recyclerView.smoothScrollBy(0, 300)
        shadowOf(Looper.getMainLooper()).idle()
        // A smooth scroll never drags, so the states are settling and then idle, each passed with
        // this same list.
        assertEquals(listOf(RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_IDLE), states)
    }
}
