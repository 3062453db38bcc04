/*
 * Holds one feed video; when it is mapped to a Playable, a null playbackUrl gives an empty url and
 * a null duration gives 0.0.
 */
package com.zendevia.common.feed

import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle

data class Video(
    val id: String,
    val playbackUrl: String?,
    val caption: String,
    val variant: String,
    val duration: Double?,
    val badge: Badge?,
    val videoSubtitles: List<VideoSubtitle>,
    val engagementUrl: String,
    val hashtags: List<String>,
    val height: Int,
    val width: Int
) : FeedElement()
