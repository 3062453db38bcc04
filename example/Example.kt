/*
 * Runs the app's side of the kit under Robolectric and prints what each step yields.
 * ExampleActivity puts a progress bar, a live badge logo and an image view into a PiP-aware
 * layout. The test then gives the logo and thumbnail a PrintingImageLoader and maps a Video and a
 * Livestream into Playables. Last, it enters PiP and hands the configuration to the views, so the
 * layout's visibility can be printed before and after. The activity must be set up before its
 * lateinit views are read.
 */
package com.zendevia.example

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.RoundedCorner
import com.zendevia.player.common.Playable
import com.zendevia.uikit.FireworkImageView
import com.zendevia.uikit.PipSupportFragmentActivity
import com.zendevia.uikit.toPlayable
import com.zendevia.uikit.toTrailerPlayable
import com.zendevia.uikit.util.PipAwareConstraintLayout
import com.zendevia.uikit.widget.FwProgressBar
import com.zendevia.uikit.widget.LiveBadgeLogoView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An app's activity: the kit's PiP activity, its content the kit's views in a PiP-aware layout.
 */
class ExampleActivity : PipSupportFragmentActivity() {
    /**
     * Assigned in onCreate; reading these before Robolectric's setup has run onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layout: PipAwareConstraintLayout
    lateinit var logo: LiveBadgeLogoView
    lateinit var thumbnail: FireworkImageView

    /**
     * With this false, enterPipMode returns false even on a device that supports PiP, as the kit's
     * activity test shows.
     */
    override fun isPipEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout = PipAwareConstraintLayout(this)
        logo = LiveBadgeLogoView(this)
        thumbnail = FireworkImageView(this)
        // Children are added in list order; the progress bar is kept in no field because nothing
        // reads it later.
        listOf(FwProgressBar(this), logo, thumbnail).forEach(layout::addView)
        // Making the layout the content view puts it under the decor view, so a configuration
        // dispatched there reaches it.
        setContentView(layout)
    }
}

/**
 * The app's image loader: says what it was given, then reports the image loaded.
 */
class PrintingImageLoader : ImageLoader {
    /**
     * Calls onLoadCompleted at once, so the view counts as loaded before load returns; onLoading
     * and onLoadFailed are never called.
     */
    override fun load(imageUrl: String, imageView: ImageView, config: ImageLoaderConfig) {
        println("loader: $imageUrl into ${imageView.javaClass.simpleName}, shape ${config.imageViewShape}")
        config.onLoadCompleted()
    }
}

/**
 * Runs the app's part under Robolectric, the Android stand-in: `mvn -B -q -Pexample test`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * Prints the feed element's class name, so a trailer Playable shows Livestream, the class of
     * the element it was taken from.
     */
    private fun Playable.describe() = "id=$id url=$url duration=$duration ad=$isAd of ${feedElement.javaClass.simpleName}"

    /**
     * Any visibility other than VISIBLE, INVISIBLE included, prints as GONE.
     */
    private fun View.visibilityName() = if (visibility == View.VISIBLE) "VISIBLE" else "GONE"

    @Test
    fun run() {
        // The device that Robolectric stands in for supports picture-in-picture.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // setup runs the activity through create, start and resume, so onCreate has set layout,
        // logo and thumbnail.
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()

        val loader = PrintingImageLoader()
        activity.logo.bind(loader, "https://example.com/channel.png")
        // The loader must be set before load: a load made with no loader reaches no loader, as
        // FireworkImageViewTest checks.
        activity.thumbnail.setImageLoader(loader)
        // With no radius given, this reaches the loader as ImageViewShape.RoundedCorner(true,
        // true, false, false, 5).
        activity.thumbnail.load("https://example.com/thumbnail.png", RoundedCorner(true, true, false, false))
        // Prints true, because PrintingImageLoader has already called onLoadCompleted inside load.
        println("thumbnail loaded: ${activity.thumbnail.isLoaded()}")

        // A null badge maps to isAd false, and with no id argument the Playable keeps the id
        // trailer-1.
        val trailer = Video(
            id = "trailer-1", playbackUrl = "https://example.com/trailer.m3u8", caption = "Trailer",
            variant = "hls", duration = 15.0, badge = null, videoSubtitles = listOf(),
            engagementUrl = "", hashtags = listOf("preview"), height = 1920, width = 1080
        )
        // Its Playable takes the replay URL as url, and the trailer above is what
        // toTrailerPlayable maps.
        val livestream = Livestream(
            id = "live-1", caption = "Launch", variant = "live", duration = 3600.0, videoSubtitles = listOf(),
            replay = Livestream.Replay("https://example.com/replay.m3u8"), trailer = trailer
        )
        println("video: ${trailer.toPlayable().describe()}")
        println("livestream: ${livestream.toPlayable().describe()}")
        // Gives the trailer's id and URL, but the livestream as feedElement.
        println("trailer: ${livestream.toTrailerPlayable().describe()}")

        println("layout before PiP: ${activity.layout.visibilityName()}")
        // Returns true here, because the device feature is set and isPipEnabled is true.
        println("enterPipMode: ${activity.enterPipMode()}")
        // Entering PiP changes the window's configuration, which the system hands to the views.
        activity.window.decorView.dispatchConfigurationChanged(activity.resources.configuration)
        // Prints GONE, because the layout hides itself once its activity is in PiP and a
        // configuration arrives.
        println("layout in PiP: ${activity.layout.visibilityName()}")
    }
}
