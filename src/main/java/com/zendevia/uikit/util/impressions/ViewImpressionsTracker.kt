/*
 * Fires one callback once a View shows at least impressionVisibilityPercentage of its height,
 * checking after each impressionMillis wait on the ImpressionTimer. init stores the view and
 * listener and starts polling: a failed check reschedules itself and a passing one calls the
 * listener and stops. destroy cancels the timer and clears both references, so further checks end.
 */
package com.zendevia.uikit.util.impressions

import android.graphics.Rect
import android.view.View

internal class ViewImpressionsTracker(
    private val impressionVisibilityPercentage: Int,
    private val impressionMillis: Long,
    private val impressionTimer: ImpressionTimer
) {

    private var view: View? = null

    private var onImpressionListener: ImpressionsListener? = null

    private fun scheduleImpressionsCheck() {
        val view = view ?: return
        impressionTimer.startRecord(impressionMillis) {
            if (isVisibleAboveThreshold(view)) {
                onImpressionListener?.onImpressionReceived()
            } else {
                scheduleImpressionsCheck()
            }
        }
    }

    /**
     * Only height counts, e.g. 80 percent of a 200 px tall view needs 160 visible px.
     */
    private fun isVisibleAboveThreshold(view: View): Boolean {
        val visibilityConst = impressionVisibilityPercentage.div(100.toDouble())
        val actualPosition = Rect()
        val isVisible = view.getGlobalVisibleRect(actualPosition)
        return isVisible && actualPosition.height() >= view.height * visibilityConst
    }

    /**
     * Calling this again replaces the view and listener and starts another check.
     */
    fun init(
        view: View,
        impressionsListener: ImpressionsListener
    ) {
        this.view = view
        onImpressionListener = impressionsListener
        scheduleImpressionsCheck()
    }

    fun destroy() {
        impressionTimer.cancelRecord()
        onImpressionListener = null
        view = null
    }

    interface ImpressionsListener {
        fun onImpressionReceived()
    }
}
