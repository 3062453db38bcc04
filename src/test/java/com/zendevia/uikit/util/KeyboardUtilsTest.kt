/*
 * Tests the debounce in KeyboardUtils. A potential keyboard state reaches the listener only once
 * it has held for STATE_CONFIRMATION_DELAY_MS on the main looper, and advance() moves that
 * looper's clock. heard keeps each reported state in order. Observing again or calling destroy
 * must drop a state that is still pending.
 */
package com.zendevia.uikit.util

import com.zendevia.uikit.startedActivity
import com.zendevia.uikit.util.impressions.advance
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardUtilsTest {
    private val activity = startedActivity()
    private val keyboard = KeyboardUtils()
    private val heard = mutableListOf<Boolean>()
    private val listener = object : KeyboardUtils.KeyboardVisibilityListener {
        override fun onKeyboardStateChange(isOpened: Boolean) {
            heard += isOpened
        }
    }

    init {
        // Observing from init means every test starts with this activity's decor view watched, so
        // a layout pass on it feeds in a new state.
        keyboard.observerKeyboardStateChanges(activity, listener)
    }

    @Test
    fun aStateHeldForTheDelayIsReportedOnce() {
        keyboard.onPotentialStateChange(true)
        // One millisecond short of the delay nothing has been reported; the extra 1000 ms
        // afterwards shows the state is reported only once.
        advance(KeyboardUtils.STATE_CONFIRMATION_DELAY_MS - 1)
        assertEquals(listOf<Boolean>(), heard)
        advance(1)
        advance(1000)
        assertEquals(listOf(true), heard)

        // A layout of the observed root with no keyboard on screen reads as closed.
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        advance(KeyboardUtils.STATE_CONFIRMATION_DELAY_MS)
        assertEquals(listOf(true, false), heard)
    }

    @Test
    fun flickersAndTheFirstClosedStateAreNotReported() {
        // A closed state with nothing reported yet is not passed on, and a true followed by false
        // within 100 ms is dropped before its delay ends.
        keyboard.onPotentialStateChange(false)
        keyboard.onPotentialStateChange(true)
        advance(100)
        keyboard.onPotentialStateChange(false)
        advance(1000)
        assertEquals(listOf<Boolean>(), heard)

        // The same pending state seen again keeps the first timer.
        keyboard.onPotentialStateChange(true)
        advance(100)
        // This second true arrives 100 ms after the first, yet the report comes 50 ms later, on
        // the first call's schedule rather than one restarted here.
        keyboard.onPotentialStateChange(true)
        advance(50)
        assertEquals(listOf(true), heard)
    }

    @Test
    fun observingAgainOrDestroyDropsWhatIsPending() {
        keyboard.onPotentialStateChange(true)
        val other = startedActivity()
        // Observing another activity drops the pending true; destroy then drops the next one, and
        // a later layout on the other activity's root reports nothing.
        keyboard.observerKeyboardStateChanges(other, listener)
        advance(1000)
        keyboard.onPotentialStateChange(true)
        keyboard.destroy()
        advance(1000)
        other.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(listOf<Boolean>(), heard)
    }
}
