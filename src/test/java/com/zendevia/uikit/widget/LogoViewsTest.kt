/*
 * Tests the live and ended badge logo views. Each one inflates a ConstraintLayout holding
 * guidelines and a label as its first child. bind hands the url, the logo ImageView and a circular
 * shape to the given ImageLoader, and RecordingImageLoader keeps each load so it can be checked.
 */
package com.zendevia.uikit.widget

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.uikit.R
import com.zendevia.uikit.RecordingImageLoader
import com.zendevia.uikit.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoViewsTest {
    private val activity = startedActivity()

    @Test
    fun logosInflateTheirLayoutsAndLoadCircularImages() {
        val loader = RecordingImageLoader()
        val live = LiveBadgeLogoView(activity)
        val ended = EndBadgeLogoView(activity)
        // Both views pass through the same checks, each with its own bind lambda sharing one
        // loader.
        val binds = listOf<Pair<FrameLayout, (String?) -> Unit>>(
            live to { url -> live.bind(loader, url) },
            ended to { url -> ended.bind(loader, url) }
        )
        for ((logo, bind) in binds) {
            activity.setContentView(logo)
            val root = logo.getChildAt(0)
            assertTrue(root is ConstraintLayout)
            assertTrue(root.findViewById<Guideline>(R.id.top_padding_guideline) is Guideline)
            assertTrue(root.findViewById<AppCompatTextView>(R.id.tv_live_label) is AppCompatTextView)

            // bind(null) must not load, so the single recorded load comes from the url call.
            bind(null)
            bind("https://logo")
            // The load is removed, so the list ends empty after each view's checks and leftovers
            // show as a failure.
            val load = loader.loads.removeAt(0)
            assertEquals("https://logo", load.imageUrl)
            assertSame(root.findViewById(R.id.logoImageView), load.imageView)
            // The shape is compared with assertEquals against a new Circular(true), so it must
            // match by value.
            assertEquals(ImageViewShape.Circular(true), load.config.imageViewShape)
            assertTrue(loader.loads.isEmpty())
        }
    }
}
