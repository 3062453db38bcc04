package com.zendevia.common.feed

/**
 * An element of a feed. Livestream and Video are all its kinds.
 */
sealed class FeedElement
