/*
 * Tracks whether the soft keyboard is shown by comparing the decor view's height with the visible
 * window frame on each global layout pass. Only changes of state reach the listener, using
 * wasKeyboardOpened as the previous state. destroy drops the listener and removes the layout hook.
 */
package com.zendevia.uikit.util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

internal class KeyboardUtils {

    interface KeyboardVisibilityListener {
        fun onKeyboardStateChange(isOpened: Boolean)
    }

    private lateinit var rootView: View
    /**
     * Starts false, so a keyboard that is hidden at the first layout pass produces no callback.
     */
    private var wasKeyboardOpened = false
    private var listener: KeyboardVisibilityListener? = null

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            var result: Boolean
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            // At density 2.0 the margin is 200 px, so a 1920 px root with a 1100 px visible frame
            // hides 820 px and counts as open.
            result = rootView.height - rect.height() > ERROR_MARGIN
            if (result != wasKeyboardOpened) {
                listener?.onKeyboardStateChange(result)
            }
            wasKeyboardOpened = result
        }

    fun observerKeyboardStateChanges(activity: Activity, listener: KeyboardVisibilityListener) {
        rootView = activity.window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        this.listener = listener
    }

    fun destroy() {
        listener = null
        // Lets destroy run before observing has started, where reading the lateinit rootView would
        // throw.
        if (this::rootView.isInitialized) {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    companion object {
        private fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        // Hidden height above which the keyboard is considered open
        private val ERROR_MARGIN = dpToPx(100)
    }
}
