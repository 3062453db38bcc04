/*
 * Works out which adapter positions of a RecyclerView count as seen and hands them to an
 * ImpressionsListener, after a wait of impressionMillis on the ImpressionTimer. init or
 * initWithOutSchedule must run first: they attach this scroll listener and store the RecyclerView,
 * span count, ready criteria, flag and listener. The schedule methods and the scroll-idle event
 * then lead into notifyImpressions, which gathers positions through getViewPortItemsPositions.
 * While any visible item fails a ready criterion, nothing is reported and the check is timed
 * again. destroy detaches the listener and cancels the timer.
 */
package com.zendevia.uikit.util.impressions

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.getActivity

internal class RecyclerViewItemsImpressionsTracker(
    private val impressionVisibilityPercentage: Int,
    private val impressionMillis: Long,
    private val impressionTimer: ImpressionTimer
) : RecyclerView.OnScrollListener() {

    private var recyclerView: RecyclerView? = null

    private var onImpressionListener: ImpressionsListener? = null

    /**
     * Span count for a GridLayoutManager, otherwise 1; it decides which positions fall in the
     * first and last visible rows.
     */
    private var columnCount = 0

    private val itemReadyCriteria = mutableSetOf<ItemViewReadyCriterion>()

    /**
     * When true, scheduled checks wait until the vertical middle of the RecyclerView is no lower
     * than the screen height.
     */
    private var ignoreIfLessThanHalfVisible = false

    private fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    private fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    /**
     * Returns the screen y of the view's vertical middle, e.g. a top at 1500 with height 400 gives
     * 1700.
     */
    private fun halfVisibleHeight(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val y = location[1]
        return y + view.height / 2
    }

    /**
     * Reports only when no visible item fails a criterion; otherwise it times itself again, so it
     * keeps polling until every visible item is ready or the timer is cancelled.
     */
    private fun notifyImpressions() {
        val rv = recyclerView
        if (rv == null) {
            return
        }
        val layoutManager = rv.layoutManager
        if (layoutManager !is LinearLayoutManager || !rv.isAttachedToWindow) {
            return
        }
        val hasItemsToCheck = hasItemsThatAreNotReady(layoutManager)
        val impressionItems = getViewPortItemsPositions()
        val onImpressionListener = onImpressionListener
        if (impressionItems.isNotEmpty() && !hasItemsToCheck && onImpressionListener != null) {
            onImpressionListener.onImpressionReceived(impressionItems)
        }
        if (hasItemsToCheck) {
            tryReportImpressionsLater()
        }
    }

    /**
     * A view counts as on screen when it is shown and its global visible rect overlaps the band
     * from the status bar height down to the screen height minus that height.
     */
    private fun isVisibleOnScreen(view: View?): Boolean {
        if (view == null || !view.isShown) {
            return false
        }
        val actualPosition = Rect()
        val isVisible = view.getGlobalVisibleRect(actualPosition)

        val screen = Rect(0, getStatusBarHeight(), getScreenWidth(), getScreenHeight() - getStatusBarHeight())

        return isVisible && actualPosition.intersect(screen)
    }

    /**
     * Uses the top of the activity window's visible display frame, or 0 when no window is
     * reachable from the RecyclerView.
     */
    private fun getStatusBarHeight(): Int {
        val rectangle = Rect()
        val window: Window? = recyclerView?.getActivity()?.window
        if (window == null) {
            return 0
        }
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }

    private fun hasItemsThatAreNotReady(layoutManager: LinearLayoutManager): Boolean {
        val visibleItemsStartingIndex = layoutManager.findFirstVisibleItemPosition()
        val visibleItemsEndIndex = layoutManager.findLastVisibleItemPosition()
        if (visibleItemsStartingIndex > visibleItemsEndIndex) {
            return false
        }
        for (viewIndex in visibleItemsStartingIndex..visibleItemsEndIndex) {
            val view = layoutManager.findViewByPosition(viewIndex)
            if (view != null && itemIsNotReady(view)) {
                return true
            }
        }
        return false
    }

    /**
     * A null view counts as ready, and with no criteria any() is false, so every view is ready.
     */
    private fun itemIsNotReady(itemView: View?): Boolean {
        if (itemView == null) {
            return false
        }
        return itemReadyCriteria.any { itemReadyCriterion ->
            !itemReadyCriterion.isItemViewReady(itemView)
        }
    }

    /**
     * With columnCount 3, first 10 and last 21, positions 10–12 and 19–21 are border items.
     */
    private fun isItemInFirstOrLastRow(
        itemIndex: Int,
        firstVisibleItem: Int,
        lastVisibleItem: Int
    ): Boolean {
        return (itemIndex < firstVisibleItem + columnCount) || (itemIndex > lastVisibleItem - columnCount)
    }

    private fun tryReportImpressionsLater() {
        impressionTimer.startRecord(impressionMillis) {
            notifyImpressions()
        }
    }

    /**
     * Checks only along the scroll axis, e.g. 50 percent of a 300 px tall item in a vertical list
     * needs at least 150 visible px.
     */
    private fun isVisibleAboveThreshold(view: View): Boolean {
        val visibilityConst = impressionVisibilityPercentage.div(100.toDouble())
        val actualPosition = Rect()
        val isVisible = view.getGlobalVisibleRect(actualPosition)
        return when (getOrientation()) {
            RecyclerView.HORIZONTAL -> isVisible && actualPosition.width() >= view.width * visibilityConst
            RecyclerView.VERTICAL -> isVisible && actualPosition.height() >= view.height * visibilityConst
            else -> false
        }
    }

    /**
     * Managers other than LinearLayoutManager and its subclasses are treated as vertical.
     */
    private fun getOrientation(): Int {
        val layoutManager = recyclerView?.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> layoutManager.orientation
            is LinearLayoutManager -> layoutManager.orientation
            else -> RecyclerView.VERTICAL
        }
    }

    /**
     * Sets everything up and starts the repeating check.
     */
    fun init(
        recyclerView: RecyclerView,
        itemReadyCriteria: List<ItemViewReadyCriterion> = emptyList(),
        ignoreIfLessThanHalfVisible: Boolean = false,
        impressionsListener: ImpressionsListener
    ) {
        initWithOutSchedule(recyclerView, itemReadyCriteria, ignoreIfLessThanHalfVisible, impressionsListener)
        scheduleImpressionsCheck()
    }

    /**
     * Moves the scroll listener from any earlier RecyclerView and replaces the criteria, flag and
     * listener. The column count is read from the current layout manager, so a manager must be set
     * first, and a later change is only picked up by calling this again.
     */
    fun initWithOutSchedule(
        recyclerView: RecyclerView,
        itemReadyCriteria: List<ItemViewReadyCriterion> = emptyList(),
        ignoreIfLessThanHalfVisible: Boolean = false,
        impressionsListener: ImpressionsListener
    ) {
        this.recyclerView?.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
        this.recyclerView = recyclerView
        val manager = recyclerView.layoutManager
        columnCount = if (manager is GridLayoutManager) {
            manager.spanCount
        } else {
            1
        }
        this.itemReadyCriteria.clear()
        this.itemReadyCriteria.addAll(itemReadyCriteria)
        this.ignoreIfLessThanHalfVisible = ignoreIfLessThanHalfVisible
        onImpressionListener = impressionsListener
    }

    /**
     * Reports once the adapter has items and, with the flag set, the middle of the RecyclerView is
     * within the screen height; otherwise it reschedules itself, and this stops only once destroy
     * clears the RecyclerView or the timer is cancelled.
     */
    fun scheduleImpressionsCheck() {
        val rv = recyclerView ?: return
        impressionTimer.startRecord(impressionMillis) {
            val hasItems = (rv.adapter?.itemCount ?: 0) > 0
            val schedule = if (ignoreIfLessThanHalfVisible) {
                val halfVisible = halfVisibleHeight(rv)
                halfVisible <= getScreenHeight() && hasItems
            } else {
                hasItems
            }
            if (schedule) {
                notifyImpressions()
            } else {
                scheduleImpressionsCheck()
            }
        }
    }

    /**
     * Runs the same check as scheduleImpressionsCheck, but only once and with no retry.
     */
    fun scheduleImpressionsCheckNoRepeat() {
        val rv = recyclerView ?: return
        impressionTimer.startRecord(impressionMillis) {
            val hasItems = (rv.adapter?.itemCount ?: 0) > 0
            val schedule = if (ignoreIfLessThanHalfVisible) {
                val halfVisible = halfVisibleHeight(rv)
                halfVisible <= getScreenHeight() && hasItems
            } else {
                hasItems
            }
            if (schedule) {
                notifyImpressions()
            }
        }
    }

    fun cancelImpressionsCheck() {
        impressionTimer.cancelRecord()
    }

    /**
     * Idle starts a timed report, while dragging or settling cancels the pending one, so items
     * only passed over during a scroll are not reported.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                impressionTimer.startRecord(impressionMillis) {
                    notifyImpressions()
                }
            }
            else -> impressionTimer.cancelRecord()
        }
    }

    /**
     * Keeps visible positions that have a view, lie within the adapter's item count, pass every
     * criterion and overlap the screen; only items in the first or last row must also pass the
     * visibility threshold.
     */
    fun getViewPortItemsPositions(): Set<Int> {
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return setOf()
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        val impressionItemsPositions = mutableSetOf<Int>()
        // With no adapter the result is empty.
        val adapter = recyclerView?.adapter ?: return setOf()
        for (i in first..last) {
            val view = layoutManager.findViewByPosition(i)
            if (view != null) {
                val hasAdapterItem = adapter.itemCount > i
                val noItemsToCheck = !itemIsNotReady(view)
                val isBorderPosition = isItemInFirstOrLastRow(i, first, last)
                val isFullyVisibleOnFirstOrLastRows = !isBorderPosition || isVisibleAboveThreshold(view)
                val isVisibleOnScreen = isVisibleOnScreen(view)
                if (hasAdapterItem && noItemsToCheck && isVisibleOnScreen && isFullyVisibleOnFirstOrLastRows) {
                    impressionItemsPositions.add(i)
                }
            }
        }
        return impressionItemsPositions
    }

    /**
     * Clears the references so later scheduled checks return early.
     */
    fun destroy() {
        recyclerView?.removeOnScrollListener(this)
        recyclerView = null
        onImpressionListener = null
        impressionTimer.cancelRecord()
    }

    interface ImpressionsListener {
        fun onImpressionReceived(impressionItems: Set<Int>)
    }
}
