/*
 * Checks the uikit extension functions under Robolectric. The shared fixtures are a video with an
 * AD badge and a subtitle, and a livestream whose trailer is that video without the badge. The
 * tests cover mapping both to Playable, including fallbacks for nulls and the trailer form. They
 * also cover a one-shot parent-size callback, landscape detection from a configuration or from
 * resources, and linkText's spans.
 */
package com.zendevia.uikit

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Looper
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Subtitle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    /**
     * Used by both fixtures, so both Playables expect the same converted Subtitle.
     */
    private val subtitle = VideoSubtitle(key = "k", locale = "en", url = "https://s/en.vtt")
    private val video = Video(
        id = "v1", playbackUrl = "https://v/1.m3u8", caption = "Caption", variant = "hls", duration = 12.5,
        badge = Badge.AD, videoSubtitles = listOf(subtitle), engagementUrl = "https://ad/click",
        hashtags = listOf("tag"), height = 1920, width = 1080
    )
    /**
     * The trailer is the video copied with id t1 and no badge, so its Playable has id t1 and isAd
     * false.
     */
    private val livestream = Livestream(
        id = "l1", caption = "Live", variant = "live", duration = 30.0, videoSubtitles = listOf(subtitle),
        replay = Livestream.Replay("https://r/1.m3u8"), trailer = video.copy(id = "t1", badge = null)
    )

    @Test
    fun videoMapsEveryFieldAndLivestreamUsesItsReplay() {
        // The argument replaces the video's id, cacheKey comes from the caption, and the AD badge
        // gives isAd true.
        assertEquals(
            Playable(
                id = "content", url = "https://v/1.m3u8", cacheKey = "Caption", variant = "hls", duration = 12.5,
                isAd = true, subtitles = listOf(Subtitle("k", "en", "https://s/en.vtt")),
                engagementUrl = "https://ad/click", hashtags = listOf("tag"), height = 1920, width = 1080,
                feedElement = video
            ),
            video.toPlayable("content")
        )
        // For a livestream the id argument is ignored and l1 stays. The url comes from the replay,
        // and the fields a Livestream lacks come out as empty or zero.
        assertEquals(
            Playable(
                id = "l1", url = "https://r/1.m3u8", cacheKey = "Live", variant = "live", duration = 30.0,
                isAd = false, subtitles = listOf(Subtitle("k", "en", "https://s/en.vtt")), engagementUrl = "",
                hashtags = listOf(), height = 0, width = 0, feedElement = livestream
            ),
            livestream.toPlayable("ignored")
        )
    }

    @Test
    fun missingValuesFallBack() {
        // With no argument, the id defaults to the video's own id, v1.
        val bare = video.copy(playbackUrl = null, duration = null, badge = null).toPlayable()
        assertEquals("v1", bare.id)
        assertEquals("", bare.url)
        // A delta of 0.0 makes this an exact comparison.
        assertEquals(0.0, bare.duration, 0.0)
        assertFalse(bare.isAd)

        // A null replay gives an empty url, the same fallback as a null playbackUrl.
        val noReplay = livestream.copy(replay = null, duration = null).toPlayable()
        assertEquals("", noReplay.url)
        assertEquals(0.0, noReplay.duration, 0.0)
    }

    @Test
    fun trailerPlayableTakesTheTrailerAndKeepsTheLivestream() {
        val trailer = livestream.trailer
        val playable = livestream.toTrailerPlayable()
        // The trailer Playable equals the trailer's own mapping with only feedElement swapped for
        // the livestream.
        assertEquals(trailer.toPlayable().copy(feedElement = livestream), playable)
        // An id argument here does reach the Playable, unlike in the livestream's own toPlayable.
        assertEquals("content", livestream.toTrailerPlayable("content").id)
    }

    /**
     * The callback is registered before the parent is laid out, and it is expected to fire exactly
     * once with the parent's size.
     */
    @Test
    fun measureParentSizeRunsOnceWithTheParentsSize() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val child = View(activity)
        // The child gets a fixed 10 by 10, so a callback carrying the child's size would not match
        // 200 by 300.
        parent.addView(child, FrameLayout.LayoutParams(10, 10))
        val sizes = mutableListOf<Pair<Int, Int>>()
        child.measureParentSizeAndExecute { width, height -> sizes += width to height }
        activity.setContentView(parent, FrameLayout.LayoutParams(200, 300))
        // Idling the main looper lets the pending layout pass run.
        shadowOf(Looper.getMainLooper()).idle()
        // A second global layout; the single entry in sizes shows the callback does not fire
        // again.
        parent.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(listOf(200 to 300), sizes)
    }

    /**
     * An undefined orientation falls back to the display metrics, where a width above the height
     * means landscape; a defined orientation decides whatever the metrics say.
     */
    @Test
    fun landscapeFromConfigOrElseFromResources() {
        val wide = resources(Configuration.ORIENTATION_UNDEFINED, width = 800, height = 400)
        assertTrue(isLandscape(wide))
        assertFalse(isLandscape(resources(Configuration.ORIENTATION_UNDEFINED, width = 400, height = 800)))
        assertFalse(isLandscape(resources(Configuration.ORIENTATION_PORTRAIT, width = 800, height = 400)))
        assertTrue(isLandscape(resources(Configuration.ORIENTATION_LANDSCAPE, width = 400, height = 800)))
        // An explicit config decides alone: undefined is not landscape even on a wide display.
        assertFalse(isLandscape(wide, Configuration().apply { orientation = Configuration.ORIENTATION_UNDEFINED }))
        assertTrue(isLandscape(wide, Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE }))
    }

    /**
     * Builds Resources that report the given size and orientation; the suppression covers the
     * deprecated Resources constructor.
     */
    @Suppress("DEPRECATION")
    private fun resources(orientation: Int, width: Int, height: Int): Resources {
        val system = Resources.getSystem()
        val metrics = DisplayMetrics().apply { widthPixels = width; heightPixels = height }
        val config = Configuration().apply { this.orientation = orientation }
        // Only these two getters are overridden, so isLandscape sees the test's values while
        // assets come from the system.
        return object : Resources(system.assets, system.displayMetrics, system.configuration) {
            override fun getDisplayMetrics() = metrics
            override fun getConfiguration() = config
        }
    }

    /**
     * The target word occurs twice in the text, and only its first occurrence, characters 0 to 5,
     * is expected to be spanned.
     */
    @Test
    fun linkTextSpansTheFirstDestAndCallsBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val textView = TextView(activity)
        var clicked: Pair<String?, String?>? = null
        textView.linkText("terms and terms", "terms", "https://terms", "Open?") { link, prompt -> clicked = link to prompt }

        val text = textView.text as Spanned
        // single() fails if the second occurrence also got a span.
        val click = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        val underline = text.getSpans(0, text.length, UnderlineSpan::class.java).single()
        val color = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        for (span in listOf(click, underline, color)) {
            assertEquals(0, text.getSpanStart(span))
            // End 5 is the length of the word, which starts at 0.
            assertEquals(5, text.getSpanEnd(span))
        }
        assertEquals(ContextCompat.getColor(activity, R.color.fw__gray), color.foregroundColor)
        // Without LinkMovementMethod, a TextView does not deliver taps to a ClickableSpan.
        assertTrue(textView.movementMethod is LinkMovementMethod)
        // The tap hands the given link and prompt to the callback unchanged.
        click.onClick(textView)
        assertEquals("https://terms" to "Open?", clicked)
    }
}
