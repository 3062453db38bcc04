/*
 * Registers how the two impression trackers and their timer are built. Each tracker factory reads
 * a visibility percentage and a duration from the parameters it is given, then asks the same
 * module for a new ImpressionTimer. Every tracker therefore gets a timer of its own.
 */
package com.zendevia.uikit.util.impressions

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.module

/**
 * For example, ParametersHolder with the percentage qualifier paired with 50 and the duration
 * qualifier paired with 1000L resolves; 1000 without L fails, since an Integer is not a Long.
 */
internal val impressionsModule = module {
    // Lookup is by boxed class (java.lang.Integer, java.lang.Long) plus qualifier. A missing
    // threshold or duration throws IllegalStateException when the tracker is resolved.
    factoryProvide(ViewImpressionsTracker::class.java, "") { params ->
        ViewImpressionsTracker(
            impressionVisibilityPercentage = params.getOrNull(Int::class.javaObjectType, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER")
                ?: error("No value found for type ${Int::class.javaObjectType}"),
            impressionMillis = params.getOrNull(Long::class.javaObjectType, "IMPRESSION_DURATION_MILLIS_QUALIFIER")
                ?: error("No value found for type ${Long::class.javaObjectType}"),
            impressionTimer = provide(createKey("", ImpressionTimer::class.java), ParametersHolder()) as ImpressionTimer
        )
    }
    // Built the same way as the view tracker, from the same two qualifiers and a timer of its own.
    factoryProvide(RecyclerViewItemsImpressionsTracker::class.java, "") { params ->
        RecyclerViewItemsImpressionsTracker(
            impressionVisibilityPercentage = params.getOrNull(Int::class.javaObjectType, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER")
                ?: error("No value found for type ${Int::class.javaObjectType}"),
            impressionMillis = params.getOrNull(Long::class.javaObjectType, "IMPRESSION_DURATION_MILLIS_QUALIFIER")
                ?: error("No value found for type ${Long::class.javaObjectType}"),
            impressionTimer = provide(createKey("", ImpressionTimer::class.java), ParametersHolder()) as ImpressionTimer
        )
    }
    // Registering this after the trackers is enough, because they look the timer up only when they
    // are built; the empty qualifier matches their createKey lookup.
    factoryProvide(ImpressionTimer::class.java, "") {
        ImpressionTimer()
    }
}
