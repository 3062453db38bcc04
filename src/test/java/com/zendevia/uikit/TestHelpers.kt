/*
 * Shared fixtures for the UI kit's Robolectric tests: a started activity to host views, an image
 * loader that records each call and loads nothing, and a list adapter of fixed-height blank rows.
 * Tests read RecordingImageLoader.loads after binding a view, and change ItemsAdapter.count before
 * notifying the list.
 */
package com.zendevia.uikit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import org.robolectric.Robolectric

/**
 * setup() takes the activity through its lifecycle up to visible, so views set as its content get
 * attached and laid out.
 */
fun startedActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/**
 * The app's part: an ImageLoader that records what it is given.
 */
class RecordingImageLoader : ImageLoader {
    class Load(val imageUrl: String, val imageView: ImageView, val config: ImageLoaderConfig)

    // Calls are kept in arrival order, so a test can pop each expected load and then check the
    // list is empty.
    val loads = mutableListOf<Load>()

    override fun load(imageUrl: String, imageView: ImageView, config: ImageLoaderConfig) {
        loads += Load(imageUrl, imageView, config)
    }
}

/**
 * A list of [count] plain items, each [itemHeight] pixels tall.
 */
class ItemsAdapter(var count: Int, private val itemHeight: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, itemHeight) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
