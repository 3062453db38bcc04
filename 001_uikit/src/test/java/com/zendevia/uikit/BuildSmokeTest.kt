package com.zendevia.uikit

import android.app.Activity
import com.zendevia.uikit.widget.LiveBadgeLogoView
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun liveBadgeInflates() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LiveBadgeLogoView(activity)
        activity.setContentView(view)
        assertNotNull(view.findViewById(R.id.tv_live_label))
    }
}
