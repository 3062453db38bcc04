package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement

/**
 * What the player plays, mapped from a [FeedElement].
 */
data class Playable(
    val id: String,
    val url: String,
    val cacheKey: String,
    val variant: String,
    val duration: Double,
    val isAd: Boolean,
    val subtitles: List<Subtitle>,
    val engagementUrl: String,
    val hashtags: List<String>,
    val height: Int,
    val width: Int,
    val feedElement: FeedElement
)
