package com.zendevia.uikit.util.impressions

import kotlinx.coroutines.delay

// Waits for the given duration, then notifies the listener if the impressions job is still active
internal suspend fun ImpressionTimer.startRecordTimer(
    duration: Long,
    listener: ImpressionTimer.Listener,
) {
    delay(duration)
    // The job may end during the delay; only an active one reports.
    if (this.notifyImpressionsJob?.isActive == true) {
        listener.onReachedTime()
    }
}
