/*
 * Video badges; AD, the only one, marks a Playable as an ad.
 */
package com.zendevia.common.video

enum class Badge {
    AD
}
