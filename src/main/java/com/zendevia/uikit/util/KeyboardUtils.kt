/*
 * Tracks whether the soft keyboard is open in an activity's window and reports a change only after
 * it settles. observerKeyboardStateChanges adds a global layout listener to the decor view. Each
 * layout pass measures the keyboard state and passes it to onPotentialStateChange, which posts a
 * delayed main-thread check. That check calls the listener only if the new state still holds after
 * STATE_CONFIRMATION_DELAY_MS and differs from the last reported one. destroy detaches the layout
 * listener, drops any pending check and releases the view and listener.
 */
package com.zendevia.uikit.util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal class KeyboardUtils {
    private var rootView: View? = null
    private var wasKeyboardOpened: Boolean = false
    private var listener: KeyboardVisibilityListener? = null
    private val handler: Handler = Handler(Looper.getMainLooper())

    // A state change is only reported after it has stayed the same for STATE_CONFIRMATION_DELAY_MS.
    private var pendingConfirmation: Runnable? = null
    /**
     * State waiting for confirmation, or null when no check is posted.
     */
    private var pendingState: Boolean? = null
    
    
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rootView = rootView ?: return@OnGlobalLayoutListener
        onPotentialStateChange(isKeyboardOpen(rootView))
    }

    /**
     * On API 30 and above this uses IME inset visibility when root insets exist. Otherwise the
     * keyboard counts as open when the visible frame is more than ERROR_MARGIN shorter than the
     * view; at density 2.0 the margin is 200 px.
     */
    private fun isKeyboardOpen(view: View): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.getRootWindowInsets(view)?.let { return it.isVisible(WindowInsetsCompat.Type.ime()) }
        }
        
        val visibleBounds = Rect()
        view.getWindowVisibleDisplayFrame(visibleBounds)
        val heightDiff = view.height - visibleBounds.height()

        return heightDiff > ERROR_MARGIN
    }
    private fun cancelPendingConfirmation() {
        pendingConfirmation?.let(handler::removeCallbacks)
        pendingConfirmation = null
        pendingState = null
    }

    fun observerKeyboardStateChanges(
        activity: Activity,
        listener: KeyboardVisibilityListener
    ) {
        // Detaching from the previous decor view first stops a repeated call from leaving two
        // layout listeners active.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        cancelPendingConfirmation()
        val rootView = activity.window.decorView.apply {
            this@KeyboardUtils.rootView = this
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        this@KeyboardUtils.listener = listener
    }

    fun destroy() {
        listener = null
        cancelPendingConfirmation()
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        rootView = null
    }

    @VisibleForTesting
    internal fun onPotentialStateChange(isOpen: Boolean) {
        // Going back to the reported state cancels the pending change, so an open-then-close
        // flicker inside the delay reports nothing.
        if (isOpen == wasKeyboardOpened) {
            cancelPendingConfirmation()
            return
        }
        // A pending check for the same state keeps its timer, so a stream of layout passes can't
        // keep postponing it.
        if (pendingState == isOpen) {
            return
        }

        cancelPendingConfirmation()

        pendingState = isOpen
        pendingConfirmation = Runnable {
            pendingConfirmation = null
            val confirmedState = pendingState ?: return@Runnable
            pendingState = null
            if (confirmedState != wasKeyboardOpened) {
                wasKeyboardOpened = confirmedState
                listener?.onKeyboardStateChange(confirmedState)
            }
        }
        handler.postDelayed(pendingConfirmation!!, STATE_CONFIRMATION_DELAY_MS)
    }

    interface KeyboardVisibilityListener {
        fun onKeyboardStateChange(isOpened: Boolean)
    }

    companion object {
        private fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        private val ERROR_MARGIN = dpToPx(100)

        @VisibleForTesting
        internal const val STATE_CONFIRMATION_DELAY_MS = 150L
    }
}
