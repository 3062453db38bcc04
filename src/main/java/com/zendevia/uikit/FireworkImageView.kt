/*
 * Extends AppCompatImageView so it loads a url through an ImageLoader that is injected from
 * outside, optionally with rounded corners. It records whether the last load finished.
 * setImageLoader must be called before load; otherwise load builds a config but loads nothing. The
 * loader's callbacks update isLoaded.
 */
package com.zendevia.uikit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.imageloading.RoundedCorner

class FireworkImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var imageLoader: ImageLoader? = null
    /**
     * False until a load completes; reset on each new load start and on failure.
     */
    private var isLoaded = false
    fun isLoaded() = isLoaded

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun load(
        imageUrl: String?,
        roundedCorner: RoundedCorner? = null,
        radius: Int = DEFAULT_RADIUS
    ) {
        // A null url returns early and leaves the current image and isLoaded untouched.
        if (imageUrl == null) {
            return
        }

        // Without roundedCorner, the shape falls back to ImageViewShape.None.
        val imageLoaderConfig = ImageLoaderConfig.Builder()
            .imageViewShape(roundedCorner?.toImageShapeRoundedCorner(radius)
                ?: ImageViewShape.None(true)
            )
            .onLoading { isLoaded = false }
            .onLoadCompleted { isLoaded = true }
            .onLoadFailed { isLoaded = false }
            .build()

        imageLoader?.load(
            imageUrl = imageUrl,
            imageView = this,
            config = imageLoaderConfig
        )
    }

    /**
     * Copies which corners to round, and takes the radius from load's caller, which defaults to 5.
     */
    private fun RoundedCorner.toImageShapeRoundedCorner(defaultRadius: Int) =
        ImageViewShape.RoundedCorner(
            roundTopLeftCorner = this.roundTopLeftCorner,
            roundTopRightCorner = this.roundTopRightCorner,
            roundBottomRightCorner = this.roundBottomRightCorner,
            roundBottomLeftCorner = this.roundBottomLeftCorner,
            radius = defaultRadius
        )

    companion object {
        private const val DEFAULT_RADIUS: Int = 5
    }
}
