/*
 * Progress bar that replaces its indeterminate and horizontal drawables at construction and tints
 * the indeterminate one, either from a layout attribute or through a later call.
 */
package com.zendevia.uikit.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import com.zendevia.uikit.R

/**
 * Progress bar that has firework indeterminate/horizontal themes.
 * */
class FwProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {

    init {
        indeterminateDrawable = AppCompatResources.getDrawable(context, R.drawable.fw__ic_progress_bar)
        progressDrawable = AppCompatResources.getDrawable(context, R.drawable.fw__ic_horizontal_progress_bar)
        indeterminateTintMode = PorterDuff.Mode.SRC_IN

        // Views created in code have no attrs, so only setIndeterminateProgressColor can tint
        // them.
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FwProgressBar, 0, 0)
            val indeterminateProgressColor =
                styledAttributes.getColor(R.styleable.FwProgressBar_fw__indeterminate_progress_color, 0)
            // 0 is the fallback when the attribute is missing, so a color of 0 given in XML (fully
            // transparent black) is treated as unset and ignored.
            if (indeterminateProgressColor != 0) {
                setIndeterminateProgressColor(indeterminateProgressColor)
            }

            styledAttributes.recycle()
        }
    }

    fun setIndeterminateProgressColor(@ColorInt color: Int) {
        indeterminateDrawable.setTint(color)
    }
}
