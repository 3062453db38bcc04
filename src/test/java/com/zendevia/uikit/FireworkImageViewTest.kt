/*
 * Checks that FireworkImageView hands each load to the loader set on it, turning a RoundedCorner
 * and a radius into an ImageViewShape. It also checks that the config's callbacks set isLoaded,
 * with the last callback called deciding it.
 */
package com.zendevia.uikit

import com.zendevia.imageloading.ImageViewShape
import com.zendevia.imageloading.RoundedCorner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FireworkImageViewTest {
    private val view = FireworkImageView(startedActivity())
    private val loader = RecordingImageLoader()

    @Test
    fun loadHandsTheLoaderARoundedShapeAndItsCallbacksDriveIsLoaded() {
        // This load comes before any loader is set, and single() below shows it never reached the
        // loader.
        view.load("https://before")
        view.setImageLoader(loader)
        view.load("https://img", RoundedCorner(true, false, true, false), radius = 8)

        val load = loader.loads.single()
        assertEquals("https://img", load.imageUrl)
        assertSame(view, load.imageView)
        assertEquals(ImageViewShape.RoundedCorner(true, false, true, false, 8), load.config.imageViewShape)
        // onLoadCompleted sets loaded, onLoading clears it, and onLoadFailed after a completion
        // clears it again.
        load.config.onLoadCompleted()
        assertTrue(view.isLoaded())
        load.config.onLoading()
        assertFalse(view.isLoaded())
        load.config.onLoadCompleted()
        load.config.onLoadFailed()
        assertFalse(view.isLoaded())
    }

    @Test
    fun shapeDefaultsAndNullUrl() {
        view.setImageLoader(loader)
        view.load("https://a", RoundedCorner(true, true, true, true))
        view.load("https://b")
        // With no radius given, the shape's radius is 5.
        assertEquals(ImageViewShape.RoundedCorner(true, true, true, true, 5), loader.loads[0].config.imageViewShape)
        // With no corners given, the shape is None with centerCrop true.
        assertEquals(ImageViewShape.None(true), loader.loads[1].config.imageViewShape)

        loader.loads[1].config.onLoadCompleted()
        // A null URL makes no loader call and leaves the earlier loaded state in place.
        view.load(null)
        assertEquals(2, loader.loads.size)
        assertTrue(view.isLoaded())
    }
}
