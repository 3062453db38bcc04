/*
 * Tests RecyclerViewItemsImpressionsTracker on 20 rows of 100 px shown in a list 370 px tall. Once
 * the list has rested for the duration, the listener gets the set of adapter positions that are
 * visible past the threshold. Trackers come from impressionsModule through params(), and reports
 * keeps each set in order. Cases cover edge rows, grid rows, scroll states, readiness criteria,
 * empty or off-screen lists, and cancel or destroy.
 */
package com.zendevia.uikit.util.impressions

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.uikit.ItemsAdapter
import com.zendevia.uikit.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecyclerViewItemsImpressionsTrackerTest {
    private val activity = startedActivity()
    private val adapter = ItemsAdapter(20, 100)
    private val recyclerView = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = this@RecyclerViewItemsImpressionsTrackerTest.adapter
    }
    private val reports = mutableListOf<Set<Int>>()
    private val listener = object : RecyclerViewItemsImpressionsTracker.ImpressionsListener {
        override fun onImpressionReceived(impressionItems: Set<Int>) {
            reports += impressionItems
        }
    }

    /**
     * Shows the list 370 px tall: items 0 to 2 whole, item 3 at 70 percent.
     */
    private fun show() {
        // Over 370 px, rows 0 to 2 fill 0 to 300 and row 3 shows 70 of its 100 px; advance(0) runs
        // the layout pass.
        activity.setContentView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 370))
        advance(0)
    }

    /**
     * Row 3 belongs here because its 70 percent passes the default 50 percent threshold.
     */
    private val visible = setOf(0, 1, 2, 3)

    @Test
    fun visiblePositionsAreReportedOnceTheListRests() {
        show()
        resolve<RecyclerViewItemsImpressionsTracker>(params()).init(recyclerView, impressionsListener = listener)
        // init schedules a check at the default 500 ms, so nothing arrives at 499 ms and the
        // report comes at 500 ms.
        advance(499)
        assertEquals(listOf<Set<Int>>(), reports)
        advance(1)
        assertEquals(listOf(visible), reports)
    }

    @Test
    fun edgeItemsBelowTheThresholdAreLeftOut() {
        show()
        // A threshold of 80 drops row 3, which is only 70 percent shown.
        resolve<RecyclerViewItemsImpressionsTracker>(params(threshold = 80)).init(recyclerView, impressionsListener = listener)
        advance(500)
        assertEquals(listOf(setOf(0, 1, 2)), reports)
    }

    @Test
    fun aGridsSpanCountSetsTheEdgeRows() {
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        show()
        // Two columns scrolled 50 px: row 0 (items 0 and 1) sits at -50 to 50, so half of it
        // shows; rows 1 to 3 (items 2 to 7) are whole; row 4 (items 8 and 9) spans 350 to 450, so
        // only 20 px, 20 percent, shows.
        recyclerView.scrollBy(0, 50)
        resolve<RecyclerViewItemsImpressionsTracker>(params(threshold = 80)).init(recyclerView, impressionsListener = listener)
        advance(500)
        // The half-shown first row (0 and 1) and the barely shown last row are left out.
        assertEquals(listOf((2..7).toSet()), reports)
    }

    @Test
    fun aRestingScrollReportsAndAnyOtherStateCancels() {
        show()
        val tracker = resolve<RecyclerViewItemsImpressionsTracker>(params())
        // Nothing is scheduled here, so the only report comes from the check started when the
        // scroll returns to idle.
        tracker.initWithOutSchedule(recyclerView, impressionsListener = listener)
        recyclerView.smoothScrollBy(0, 100)
        advance(0)
        // After 100 px, row 0 is gone, rows 1 to 3 are whole and row 4 shows 70 px, which passes
        // the 50 percent threshold.
        advance(500)
        assertEquals(listOf(setOf(1, 2, 3, 4)), reports)

        tracker.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
        // Dragging straight after idle cancels the check that idle scheduled, so no second report
        // comes.
        tracker.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_DRAGGING)
        advance(1000)
        assertEquals(1, reports.size)
    }

    @Test
    fun anItemThatIsNotReadyHoldsTheReportBack() {
        show()
        var ready = false
        val criterion = object : ItemViewReadyCriterion {
            // Row 2 counts as not ready until ready flips; every other row is ready from the
            // start.
            override fun isItemViewReady(itemView: View) = ready || recyclerView.getChildAdapterPosition(itemView) != 2
        }
        resolve<RecyclerViewItemsImpressionsTracker>(params()).init(recyclerView, listOf(criterion), impressionsListener = listener)
        // While row 2 is not ready no report is made, yet checking goes on, so one arrives within
        // 500 ms of ready turning true.
        advance(1000)
        assertEquals(listOf<Set<Int>>(), reports)
        ready = true
        advance(500)
        assertEquals(listOf(visible), reports)
    }

    @Test
    fun checksWaitForItemsAndForTheListsCentreOnScreen() {
        // With no rows there is nothing to report, so the check has to wait until items appear.
        adapter.count = 0
        show()
        val tracker = resolve<RecyclerViewItemsImpressionsTracker>(params())
        // With ignoreIfLessThanHalfVisible, pushing the list down by its own height takes it off
        // screen and holds every report back.
        tracker.initWithOutSchedule(recyclerView, ignoreIfLessThanHalfVisible = true, impressionsListener = listener)
        tracker.scheduleImpressionsCheckNoRepeat()
        advance(500)
        tracker.scheduleImpressionsCheck()
        advance(500)
        adapter.count = 20
        adapter.notifyDataSetChanged()
        recyclerView.translationY = recyclerView.height.toFloat()
        advance(1000)
        assertEquals(listOf<Set<Int>>(), reports)

        recyclerView.translationY = 0f
        advance(500)
        assertEquals(listOf(visible), reports)

        // A single no-repeat check that finds the list off screen is not retried, so bringing the
        // list back reports nothing more.
        tracker.scheduleImpressionsCheckNoRepeat()
        recyclerView.translationY = recyclerView.height.toFloat()
        advance(500)
        recyclerView.translationY = 0f
        advance(1000)
        assertEquals(1, reports.size)
    }

    @Test
    fun cancelAndDestroyStopReporting() {
        show()
        val tracker = resolve<RecyclerViewItemsImpressionsTracker>(params())
        tracker.init(recyclerView, impressionsListener = listener)
        // cancel stops the check that init scheduled; after a second init, destroy also keeps a
        // later scroll from reporting.
        tracker.cancelImpressionsCheck()
        advance(1000)
        tracker.init(recyclerView, impressionsListener = listener)
        tracker.destroy()
        recyclerView.smoothScrollBy(0, 100)
        advance(1000)
        assertEquals(listOf<Set<Int>>(), reports)
    }
}
