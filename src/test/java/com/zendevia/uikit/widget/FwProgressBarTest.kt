/*
 * Tests FwProgressBar: it sets the kit's indeterminate and horizontal drawables, and the colour
 * attribute or setIndeterminateProgressColor tints the indeterminate drawable.
 */
package com.zendevia.uikit.widget

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.zendevia.uikit.R
import com.zendevia.uikit.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FwProgressBarTest {
    private val activity = startedActivity()

    /**
     * Reads the tint list held in the drawable's constant state by reflection and gives its
     * default colour, or null when no tint list was set.
     */
    private fun FwProgressBar.tint() =
        ReflectionHelpers.getField<ColorStateList?>(indeterminateDrawable.constantState, "mTint")?.defaultColor

    @Test
    fun kitDrawablesAreSetAndTheColourAttributeTints() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.fw__indeterminate_progress_color, "#FF0000")
            .build()
        val bar = FwProgressBar(activity, attrs)
        assertEquals(R.drawable.fw__ic_progress_bar, shadowOf(bar.indeterminateDrawable).createdFromResId)
        // The attribute value #FF0000 must come out as the drawable's tint.
        assertEquals(Color.RED, bar.tint())

        val plain = FwProgressBar(activity)
        assertEquals(R.drawable.fw__ic_horizontal_progress_bar, shadowOf(plain.progressDrawable).createdFromResId)
        // Without the attribute no tint is set until setIndeterminateProgressColor is called.
        assertNull(plain.tint())
        plain.setIndeterminateProgressColor(Color.BLUE)
        assertEquals(Color.BLUE, plain.tint())
    }
}
