/*
 * Carries an image shape and three loading callbacks from the caller to an ImageLoader. Only the
 * Builder can create one, and each of its setters returns the builder, so calls chain.
 */
package com.zendevia.imageloading

/**
 * How an [ImageLoader] shows an image, and whom it tells how loading goes.
 */
class ImageLoaderConfig private constructor(
    val imageViewShape: ImageViewShape,
    val onLoading: () -> Unit,
    val onLoadCompleted: () -> Unit,
    val onLoadFailed: () -> Unit
) {

    class Builder {
        /**
         * Unset values default to an uncropped-free None(true) shape and no-op callbacks, so a
         * loader can call any callback without a null check.
         */
        private var imageViewShape: ImageViewShape = ImageViewShape.None(true)
        private var onLoading: () -> Unit = {}
        private var onLoadCompleted: () -> Unit = {}
        private var onLoadFailed: () -> Unit = {}

        fun imageViewShape(imageViewShape: ImageViewShape) = apply { this.imageViewShape = imageViewShape }

        fun onLoading(onLoading: () -> Unit) = apply { this.onLoading = onLoading }

        fun onLoadCompleted(onLoadCompleted: () -> Unit) = apply { this.onLoadCompleted = onLoadCompleted }

        fun onLoadFailed(onLoadFailed: () -> Unit) = apply { this.onLoadFailed = onLoadFailed }

        /**
         * Copies the builder's current values; setter calls after build leave a built config
         * unchanged.
         */
        fun build() = ImageLoaderConfig(imageViewShape, onLoading, onLoadCompleted, onLoadFailed)
    }
}
