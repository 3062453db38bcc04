/*
 * Hides this layout (GONE) while its host activity is in picture-in-picture and shows it
 * otherwise. The check runs when the layout is attached and again on every configuration change.
 * The activity is found by unwrapping the view's context.
 */
package com.zendevia.uikit.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Constraint-layout that hides when in PiP mode.
 */
class PipAwareConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onPipModeChanged(isInPipMode())
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        onPipModeChanged(isInPipMode())
    }

    /**
     * Below API 24, or when no activity is found, this is false and the layout stays visible.
     */
    private fun isInPipMode(): Boolean {
        return (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                getActivity()?.isInPictureInPictureMode == true
            )
    }

    private fun onPipModeChanged(isInPictureInPictureMode: Boolean) {
        visibility = when (isInPictureInPictureMode) {
            false -> View.VISIBLE
            true -> View.GONE
        }
    }

    /**
     * Follows baseContext links through ContextWrapper layers until an Activity is reached. It
     * returns null if the chain ends without one.
     */
    private fun getActivity(): Activity? {
        var context: Context? = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
