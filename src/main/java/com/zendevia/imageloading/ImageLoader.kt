package com.zendevia.imageloading

import android.widget.ImageView

/**
 * Loads an image into a view. The library's caller hands in its own implementation.
 */
interface ImageLoader {
    fun load(imageUrl: String, imageView: ImageView, config: ImageLoaderConfig)
}
