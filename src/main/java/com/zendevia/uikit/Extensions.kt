/*
 * Turns feed content (videos, livestreams and livestream trailers) into player Playable objects,
 * and adds small view helpers. The view helpers run a callback once after the first layout with a
 * size, decide landscape orientation, and turn one substring of a TextView into a tappable,
 * underlined, gray link. Every conversion maps a missing duration to 0.0 and a missing url to an
 * empty string. Subtitles are mapped one by one through the shared toSubtitle helper.
 */
package com.zendevia.uikit

import android.content.res.Configuration
import android.content.res.Resources
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Subtitle

/**
 * Dispatches on the concrete type; contentId only reaches videos, so a livestream always keeps its
 * own id here.
 */
fun FeedElement.toPlayable(
    contentId: String = ""
): Playable =
    when (this) {
        is Livestream -> toPlayable()
        is Video -> toPlayable(contentId)
    }

private fun Video.toPlayable(contentId: String): Playable = Playable(
    id = contentId.ifEmpty { id },
    url = playbackUrl.orEmpty(),
    cacheKey = caption,
    variant = variant,
    duration = duration ?: 0.0,
    isAd = badge == Badge.AD,
    subtitles = videoSubtitles.map { it.toSubtitle() },
    engagementUrl = engagementUrl,
    hashtags = hashtags,
    height = height,
    width = width,
    feedElement = this
)

private fun VideoSubtitle.toSubtitle(): Subtitle = Subtitle(
    key = key,
    locale = locale,
    url = url
)

/**
 * Transforms a [Livestream] into a [Playable], using the replay url as the playback url.
 */
fun Livestream.toPlayable(): Playable =
    Playable(
        id = this.id,
        url = replay?.replayUrl.orEmpty(),
        cacheKey = this.caption,
        variant = this.variant,
        duration = this.duration ?: 0.0,
        isAd = false,
        subtitles = this.videoSubtitles.map { it.toSubtitle() },
        engagementUrl = "",
        hashtags = listOf(),
        height = 0,
        width = 0,
        feedElement = this
    )

/**
 * Fields come from the trailer, but feedElement holds the livestream itself, so the player still
 * refers to the parent stream.
 */
fun Livestream.toTrailerPlayable(
    contentId: String = ""
): Playable = Playable(
    id = contentId.ifEmpty { trailer.id },
    url = trailer.playbackUrl.orEmpty(),
    cacheKey = trailer.caption,
    variant = trailer.variant,
    duration = trailer.duration ?: 0.0,
    isAd = trailer.badge == Badge.AD,
    subtitles = trailer.videoSubtitles.map { it.toSubtitle() },
    engagementUrl = trailer.engagementUrl,
    hashtags = trailer.hashtags,
    height = trailer.height,
    width = trailer.width,
    feedElement = this
)

/**
 * Registers a one-shot global layout listener, then passes the parent's width and height if the
 * parent is a View, otherwise this view's own size.
 */
fun View.measureParentSizeAndExecute(action: (Int, Int) -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the action runs at most once, even if it
                // triggers another layout.
                this@measureParentSizeAndExecute.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (parent as? View)?.run {
                    action.invoke(width, height)
                } ?: action.invoke(this@measureParentSizeAndExecute.width, this@measureParentSizeAndExecute.height)
            }
        })
}

/**
 * With an explicit config, only its orientation counts, so an undefined orientation gives false;
 * without one, the resources' configuration is used with a display-size fallback, e.g. undefined
 * orientation at 1920x1080 gives true.
 */
fun isLandscape(resources: Resources, config: Configuration? = null): Boolean {
    val configuration = config ?: resources.configuration

    return if (config == null) {
        val isWider = with(resources.displayMetrics) {
            widthPixels > heightPixels
        }
        // An undefined orientation falls back to comparing the display dimensions
        when (configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> false
            Configuration.ORIENTATION_LANDSCAPE -> true
            else -> isWider
        }
    } else {
        configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}

fun TextView.linkText(
    source: String,
    dest: String,
    link: String?,
    prompt: String?,
    onLinkClick: (String?, String?) -> Unit
) {
    val spanTxt = SpannableString(source)
    // Spans cover only the first occurrence of dest: source "Read terms" with dest "terms" gives
    // start 5, end 10.
    val linkStart = source.indexOf(dest)
    val linkEnd = source.indexOf(dest) + dest.length
    val underlineSpan = UnderlineSpan()
    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, com.zendevia.uikit.R.color.fw__gray))

    spanTxt.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // The callback receives link and prompt unchanged, both possibly null.
            onLinkClick.invoke(link, prompt)
        }
    }, linkStart, linkEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

    spanTxt.setSpan(underlineSpan, linkStart, linkEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
    spanTxt.setSpan(colorSpan, linkStart, linkEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

    this.text = spanTxt
    // ClickableSpan only gets taps when the TextView uses a LinkMovementMethod.
    this.movementMethod = LinkMovementMethod.getInstance()
}
