package com.zendevia.uikit.util.impressions

import android.view.View

/**
 * Tells whether a visible list item is ready to count as seen. The tracker's caller hands these in.
 */
internal interface ItemViewReadyCriterion {
    fun isItemViewReady(itemView: View): Boolean
}
