/*
 * Tests ImpressionTimer as resolved from impressionsModule. startRecord runs its callback once,
 * after the given number of milliseconds, on the main looper. A later startRecord or a
 * cancelRecord drops the record still pending.
 */
package com.zendevia.uikit.util.impressions

import android.os.Looper
import com.zendevia.di.common.ParametersHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImpressionTimerTest {
    private val timer = resolve<ImpressionTimer>(ParametersHolder())
    private val fired = mutableListOf<String>()

    @Test
    fun firesOnceAfterTheDurationOnTheMainThread() {
        // The callback writes down which looper it ran on, so the test can show it was posted to
        // the main thread.
        timer.startRecord(500) { fired += if (Looper.myLooper() == Looper.getMainLooper()) "main" else "other" }
        advance(499)
        assertEquals(listOf<String>(), fired)
        advance(1)
        advance(1000)
        assertEquals(listOf("main"), fired)
    }

    @Test
    fun aNewRecordOrCancelStopsThePendingOne() {
        timer.startRecord(500) { fired += "first" }
        advance(300)
        // Started 300 ms into the first record: the first would have fired at 500 ms, which passes
        // silently, and the second fires at 800 ms.
        timer.startRecord(500) { fired += "second" }
        advance(300)
        assertEquals(listOf<String>(), fired)
        advance(200)
        assertEquals(listOf("second"), fired)

        timer.startRecord(500) { fired += "cancelled" }
        timer.cancelRecord()
        advance(1000)
        assertEquals(listOf("second"), fired)
    }
}
