/*
 * Tests ViewImpressionsTracker on a 100 by 100 px view in a started activity. Once the view has
 * been visible past the threshold for the duration, the listener hears one impression; while it is
 * below the threshold the tracker keeps checking. destroy stops the check, and resolving a tracker
 * without either parameter fails.
 */
package com.zendevia.uikit.util.impressions

import android.view.View
import android.widget.FrameLayout
import com.zendevia.di.common.ParametersHolder
import com.zendevia.uikit.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewImpressionsTrackerTest {
    private val activity = startedActivity()
    private val view = View(activity)
    private var reports = 0
    private val listener = object : ViewImpressionsTracker.ImpressionsListener {
        override fun onImpressionReceived() {
            reports++
        }
    }

    init {
        // advance(0) lets the layout pass place the view at the top left before any test runs.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(100, 100)) })
        advance(0)
    }

    @Test
    fun aVisibleViewIsReportedOnceAfterTheDuration() {
        resolve<ViewImpressionsTracker>(params()).init(view, listener)
        advance(499)
        assertEquals(0, reports)
        advance(1)
        // A further 2000 ms bring no second report, so an impression is reported only once.
        advance(2000)
        assertEquals(1, reports)
    }

    @Test
    fun aViewBelowTheThresholdIsCheckedAgainUntilItShows() {
        // The view moves down to 40 px above the bottom of the root, so 40 of its 100 px, 40
        // percent, show, below the default 50.
        view.translationY = (view.rootView.height - 40).toFloat()
        resolve<ViewImpressionsTracker>(params()).init(view, listener)
        advance(1500)
        assertEquals(0, reports)
        view.translationY = 0f
        // Once the view is back in place, the next check reports it within the duration.
        advance(500)
        assertEquals(1, reports)
    }

    @Test
    fun destroyStopsTheCheck() {
        val tracker = resolve<ViewImpressionsTracker>(params())
        tracker.init(view, listener)
        tracker.destroy()
        advance(1000)
        assertEquals(0, reports)
    }

    @Test
    fun resolvingWithoutThresholdOrDurationFails() {
        val noThreshold = ParametersHolder("IMPRESSION_DURATION_MILLIS_QUALIFIER" to 500L)
        val noDuration = ParametersHolder("IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER" to 50)
        // Each holder lacks one value; resolving either tracker must throw IllegalStateException
        // naming the boxed Java type of the missing value.
        for ((holder, type) in listOf(noThreshold to "java.lang.Integer", noDuration to "java.lang.Long")) {
            for (resolveTracker in listOf({ resolve<ViewImpressionsTracker>(holder) }, { resolve<RecyclerViewItemsImpressionsTracker>(holder) })) {
                val error = runCatching { resolveTracker() }.exceptionOrNull()
                assertEquals("No value found for type class $type", (error as IllegalStateException).message)
            }
        }
    }
}
