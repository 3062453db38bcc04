/*
 * Inflates a live-badge layout and shows a logo in its logoImageView, loaded by URL through the
 * caller's ImageLoader with a circular shape each time bind is called.
 */
package com.zendevia.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.uikit.databinding.FwLiveLogoBinding

class LiveBadgeLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is attached at construction, so the layout root becomes this view's child.
     */
    private val binding: FwLiveLogoBinding = FwLiveLogoBinding.inflate(LayoutInflater.from(context), this, true)

    private fun loadImage(imageLoader: ImageLoader, imageUrl: String) {
        val imageLoaderConfig = ImageLoaderConfig.Builder()
            .imageViewShape(ImageViewShape.Circular(true))
            .build()
        imageLoader.load(imageUrl, binding.logoImageView, imageLoaderConfig)
    }

    fun bind(imageLoader: ImageLoader, imageUrl: String?) {
        // With a null URL nothing is loaded and the current image stays as it was.
        imageUrl?.let { loadImage(imageLoader, it) }
    }
}
