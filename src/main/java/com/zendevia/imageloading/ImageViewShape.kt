package com.zendevia.imageloading

/**
 * The shape an image is shown in; centerCrop crops the image to fill the view.
 */
sealed class ImageViewShape {
    data class None(val centerCrop: Boolean) : ImageViewShape()

    data class Circular(val centerCrop: Boolean) : ImageViewShape()

    data class RoundedCorner(
        val roundTopLeftCorner: Boolean,
        val roundTopRightCorner: Boolean,
        val roundBottomRightCorner: Boolean,
        val roundBottomLeftCorner: Boolean,
        val radius: Int
    ) : ImageViewShape()
}
