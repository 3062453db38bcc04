package com.zendevia.common.feed

import com.zendevia.common.video.VideoSubtitle

data class Livestream(
    val id: String,
    val caption: String,
    val variant: String,
    val duration: Double?,
    val videoSubtitles: List<VideoSubtitle>,
    val replay: Replay?,
    val trailer: Video
) : FeedElement() {

    /**
     * The recording of a livestream that has ended.
     */
    data class Replay(val replayUrl: String?)
}
