/*
 * Helpers for the impressions tests: trackers are built from impressionsModule with the given
 * parameters, and time moves on Robolectric's paused main-looper clock.
 */
package com.zendevia.uikit.util.impressions

import android.os.Looper
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Resolves [T] from impressionsModule, as the library does.
 */
internal inline fun <reified T> resolve(params: ParametersHolder): T =
    impressionsModule.provide(createKey("", T::class.java), params) as T

/**
 * The keys must match the qualifiers the trackers ask for; the defaults give a 50 percent
 * visibility threshold and a 500 ms duration.
 */
internal fun params(threshold: Int = 50, duration: Long = 500L) = ParametersHolder(
    "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER" to threshold,
    "IMPRESSION_DURATION_MILLIS_QUALIFIER" to duration
)

/**
 * Runs every main-looper task that falls due within millis; advance(0) runs only the tasks already
 * due.
 */
internal fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
