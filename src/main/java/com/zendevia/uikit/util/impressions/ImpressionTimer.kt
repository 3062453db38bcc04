/*
 * Runs one timed impression record at a time on the main thread. startRecord cancels any earlier
 * run, then launches startRecordTimer with the duration and listener. cancelRecord cancels the job
 * and every child of the scope but not the SupervisorJob itself, so recording can start again
 * later.
 */
package com.zendevia.uikit.util.impressions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class ImpressionTimer {

    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    internal var notifyImpressionsJob: Job? = null

    private var listener: Listener? = null

    fun startRecord(duration: Long, listener: Listener) {
        cancelRecord()
        this.listener = listener
        notifyImpressionsJob = uiScope.launch { startRecordTimer(duration, listener) }
    }

    fun interface Listener {
        fun onReachedTime()
    }

    fun cancelRecord() {
        listener = null
        notifyImpressionsJob?.cancel()
        uiScope.coroutineContext.cancelChildren()
    }
}
