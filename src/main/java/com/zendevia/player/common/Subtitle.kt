/*
 * The player's subtitle track, with a VideoSubtitle's key, locale and url.
 */
package com.zendevia.player.common

data class Subtitle(
    val key: String,
    val locale: String,
    val url: String
)
