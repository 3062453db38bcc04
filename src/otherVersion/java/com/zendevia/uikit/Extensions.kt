/*
 * Turns feed elements (videos, livestreams and showroom livestreams) into Playable objects for the
 * player. The public FeedElement.toPlayable picks the converter by concrete type and passes
 * contentId only to videos. Missing durations fall back to 0.0 and missing urls to an empty
 * string. Both livestream kinds take their url from the replay and get fixed non-ad values with
 * zero size. Each Playable keeps the source element in feedElement.
 */
package com.zendevia.uikit

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Subtitle

/**
 * contentId overrides only a video's id: toPlayable("abc") on a video gives livestreamId "abc",
 * while toPlayable() keeps the video's own id.
 */
public fun FeedElement.toPlayable(contentId: String = ""): Playable {
    return when (this) {
        is Livestream -> this.toPlayable()
        is ShowroomLivestream -> this.toPlayable()
        is Video -> this.toPlayable(contentId)
    }
}

private fun Video.toPlayable(contentId: String = ""): Playable {
    // isAd is true only for Badge.AD, but engagementUrl is passed as adClickUrl either way.
    return Playable(
        livestreamId = contentId.ifEmpty { this.id },
        duration = this.duration ?: 0.0,
        variant = this.variant,
        url = this.playbackUrl ?: "",
        caption = this.caption,
        subtitles = this.videoSubtitles.map { it.toSubtitle() },
        localeCode = "",
        isAd = this.badge == Badge.AD,
        adClickUrl = this.engagementUrl,
        tags = this.hashtags,
        height = this.height,
        width = this.width,
        feedElement = this
    )
}

private fun VideoSubtitle.toSubtitle(): Subtitle {
    return Subtitle(
        key = this.key,
        locale = this.locale,
        url = this.url
    )
}

public fun Livestream.toPlayable(): Playable {
    // Without a replay the url is empty, and width and height are set to 0.
    return Playable(
        livestreamId = this.id,
        duration = this.duration ?: 0.0,
        variant = this.variant,
        url = this.replay?.replayUrl ?: "",
        caption = this.caption,
        subtitles = this.videoSubtitles.map { it.toSubtitle() },
        isAd = false,
        adClickUrl = "",
        tags = listOf(),
        height = 0,
        width = 0,
        feedElement = this
    )
}

public fun ShowroomLivestream.toPlayable(): Playable {
    // Unlike Livestream, duration is fixed at 0.0 here instead of being read from the element.
    return Playable(
        livestreamId = this.id,
        duration = 0.0,
        variant = this.variant,
        url = this.replay?.replayUrl ?: "",
        caption = this.caption,
        subtitles = this.videoSubtitles.map { it.toSubtitle() },
        isAd = false,
        adClickUrl = "",
        tags = listOf(),
        height = 0,
        width = 0,
        feedElement = this
    )
}
