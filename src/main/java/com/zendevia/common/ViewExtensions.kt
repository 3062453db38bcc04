package com.zendevia.common

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/**
 * The activity that the view's context wraps, or null when it wraps none.
 */
fun View.getActivity(): Activity? =
    generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<Activity>()
        .firstOrNull()
