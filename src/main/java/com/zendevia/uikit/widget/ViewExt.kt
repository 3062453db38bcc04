package com.zendevia.uikit.widget

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Set [Drawable] resource for TextView drawable start.
 *
 * @param id of [DrawableRes].
 */
fun TextView.setDrawableStart(@DrawableRes id: Int) = setDrawableStart(ContextCompat.getDrawable(context, id))

/**
 * Set [Drawable] for TextView drawable start.
 *
 * @param start [Drawable] drawable.
 */
fun TextView.setDrawableStart(start: Drawable?) {
    // The relative array is ordered start, top, end, bottom; only start is replaced and the rest
    // are kept.
    val drawables = compoundDrawablesRelative
    drawables[0] = start
    applyCompoundDrawables(drawables)
}

/**
 * Set the relative compound drawables of TextView.
 *
 * @param drawables [Drawable] array with exactly 4 length.
 *
 * @throws IllegalArgumentException if [drawables] array is not 4 length.
 */
fun TextView.applyCompoundDrawables(drawables: Array<Drawable?>) {
    require(drawables.size == 4) { "drawables size must be 4" }

    // Each drawable is sized to its intrinsic bounds, and a null slot clears that position.
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}

/**
 * Convenient extension function for [RecyclerView.OnScrollListener.onScrollStateChanged].
 */
fun RecyclerView.doOnScrollStateChanged(action: (recyclerView: RecyclerView, newState: Int) -> Unit) =
    object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            action.invoke(recyclerView, newState)
        }
    }.also { this.addOnScrollListener(it) }
