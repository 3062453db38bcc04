/*
 * A feed subtitle track, copied field for field into a player Subtitle.
 */
package com.zendevia.common.video

data class VideoSubtitle(
    val key: String,
    val locale: String,
    val url: String
)
