/*
 * Tests the kit's PiP activity through AppPipActivity, which records each PictureInPictureParams
 * it sets and lets a test switch isPipEnabled. start sets the device feature and the flag before
 * setup, since params are set during start-up. The tests cover params on start and on a new
 * intent, and refusal without support or enabling. They also cover entering by itself on user
 * leaving at API R, the settings app-op, and PipAwareConstraintLayout hiding while in PiP.
 */
package com.zendevia.uikit

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.util.Rational
import android.view.View
import com.zendevia.uikit.util.PipAwareConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * The app's part: an activity that extends the library's and says whether PiP is enabled.
 */
class AppPipActivity : PipSupportFragmentActivity() {
    /**
     * A var, so a test can change it before setup or between intents.
     */
    var pipEnabled = true
    val paramsSet = mutableListOf<PictureInPictureParams>()

    override fun isPipEnabled() = pipEnabled

    /**
     * Each call is recorded before being forwarded, so paramsSet lists the calls in order.
     */
    override fun setPictureInPictureParams(params: PictureInPictureParams) {
        paramsSet += params
        super.setPictureInPictureParams(params)
    }
}

@RunWith(RobolectricTestRunner::class)
class PipSupportFragmentActivityTest {
    private val application = RuntimeEnvironment.getApplication()

    /**
     * controller.get() creates the instance without running onCreate, so the flag is already set
     * when start-up reads it.
     */
    private fun start(pipSupported: Boolean = true, pipEnabled: Boolean = true): ActivityController<AppPipActivity> {
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, pipSupported)
        val controller = Robolectric.buildActivity(AppPipActivity::class.java)
        controller.get().pipEnabled = pipEnabled
        return controller.setup()
    }

    /**
     * Clears the shadow's PiP flag by reflection, so isInPictureInPictureMode reads false
     * afterwards.
     */
    private fun AppPipActivity.leavePip() = ReflectionHelpers.setField(shadowOf(this), "isInPictureInPictureMode", false)

    /**
     * Dispatches a copy of the current configuration through the view tree, which is how the
     * layouts learn of a PiP change.
     */
    private fun AppPipActivity.changeConfiguration() =
        window.decorView.dispatchConfigurationChanged(Configuration(resources.configuration))

    @Test
    fun paramsAreSetOnStartAndEnterPipModeEnters() {
        val activity = start().get()
        val params = activity.paramsSet.single()
        // A 9 by 16 ratio, taller than wide.
        assertEquals(Rational(9, 16), params.aspectRatio)
        // Auto-enter is on because isPipEnabled was true at start.
        assertTrue(params.isAutoEnterEnabled)

        assertTrue(activity.enterPipMode())
        assertTrue(activity.isInPictureInPictureMode)
    }

    @Test
    fun aNewIntentSetsParamsThatFollowIsPipEnabled() {
        val controller = start()
        controller.get().pipEnabled = false
        controller.newIntent(Intent())
        // The new intent sets params a second time, now with the flag false, so the list reads
        // true then false.
        assertEquals(listOf(true, false), controller.get().paramsSet.map { it.isAutoEnterEnabled })
    }

    @Test
    fun withoutSupportOrEnablingNothingEnters() {
        val unsupported = start(pipSupported = false).get()
        assertFalse(unsupported.isPipSupported)
        // Without device support, no params are set at all.
        assertEquals(listOf<PictureInPictureParams>(), unsupported.paramsSet)
        assertFalse(unsupported.enterPipMode())
        assertFalse(unsupported.isInPictureInPictureMode)

        val disabled = start(pipEnabled = false).get()
        assertTrue(disabled.isPipSupported)
        assertFalse(disabled.enterPipMode())
        assertFalse(disabled.isInPictureInPictureMode)
    }

    @Test
    fun userLeavingEntersPipByItselfOnlyBelowApi31() {
        val controller = start()
        controller.userLeaving()
        // At the test's default SDK level, user leaving does not enter PiP.
        assertFalse(controller.get().isInPictureInPictureMode)

        val sdk = Build.VERSION.SDK_INT
        // R is API 30, the level just below 31, where user leaving is expected to enter PiP.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            controller.userLeaving()
        } finally {
            // Restoring in finally keeps the forced level from leaking into other tests if
            // userLeaving throws.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertTrue(controller.get().isInPictureInPictureMode)
    }

    @Test
    fun pipAllowedInSettingsFollowsTheAppOp() {
        val appOps = shadowOf(application.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        for ((mode, allowed) in listOf(AppOpsManager.MODE_ERRORED to false, AppOpsManager.MODE_ALLOWED to true)) {
            appOps.setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), application.packageName, mode)
            // A new activity is started for each mode; MODE_ERRORED reads as not allowed and
            // MODE_ALLOWED as allowed.
            assertEquals(allowed, start().get().isPipAllowedInSettings)
        }
    }

    @Test
    fun pipAwareLayoutIsGoneOnlyWhileItsActivityIsInPip() {
        val activity = start().get()
        val layout = PipAwareConstraintLayout(activity)
        activity.setContentView(layout)
        assertEquals(View.VISIBLE, layout.visibility)

        activity.enterPipMode()
        // Entering alone is not asserted to hide the layout; the configuration dispatch is what
        // the layout reacts to.
        activity.changeConfiguration()
        assertEquals(View.GONE, layout.visibility)

        // Views attached while in PiP: one of the activity is hidden, one without an activity is not.
        val attachedInPip = PipAwareConstraintLayout(activity)
        // The application context wraps no activity, so this layout has no activity whose PiP
        // state could hide it.
        val withoutActivity = PipAwareConstraintLayout(application)
        layout.addView(attachedInPip)
        layout.addView(withoutActivity)
        assertEquals(View.GONE, attachedInPip.visibility)
        assertEquals(View.VISIBLE, withoutActivity.visibility)

        activity.leavePip()
        activity.changeConfiguration()
        // Leaving PiP and dispatching a configuration makes the layout visible again.
        assertEquals(View.VISIBLE, layout.visibility)
    }
}
