/*
 * Adds picture-in-picture support to a fragment activity: a subclass answers isPipEnabled, and
 * that answer is combined with the device's PiP feature check to decide whether PiP is entered. On
 * API 26 and up, onStart and onNewIntent rebuild the PiP params and pass them to the system. The
 * params hold a 9:16 aspect ratio and, on API 31 and up, an auto-enter flag. PiP is entered either
 * by calling enterPipMode or, below API 31, from onUserLeaveHint. From API 31 on, entry on leaving
 * relies on the auto-enter flag instead.
 */
package com.zendevia.uikit

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Rational
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

/**
 * A [FragmentActivity] that supports Picture-in-Picture mode in android API 24 and above. Extend
 * from this class instead of [FragmentActivity].
 */
abstract class PipSupportFragmentActivity : FragmentActivity() {

    /**
     * A portrait ratio of width 9 to height 16 (0.5625), used as the PiP window's aspect ratio. A
     * new instance is built on each read.
     */
    private val rational: Rational
        get() = Rational(9, 16)

    /**
     * Checks if PiP is supported.
     * @return True if PiP is supported, false otherwise.
     */
    val isPipSupported: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                packageManager.hasSystemFeature(
                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                )
    }

    /**
     * True only when the picture-in-picture app-op for this uid and package is MODE_ALLOWED. It is
     * false below API 26 or when the service is null, because null never equals MODE_ALLOWED.
     * Being lazy, it is read once and later settings changes are not seen.
     */
    val isPipAllowedInSettings: Boolean by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appOpsManager = getSystemService(APP_OPS_SERVICE) as AppOpsManager?
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    // On API 29 and up, unsafeCheckOpNoThrow replaces the deprecated
                    // checkOpNoThrow used below.
                    appOpsManager?.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        Process.myUid(),
                        packageName
                    ) == AppOpsManager.MODE_ALLOWED
                }

                else -> {
                    appOpsManager?.checkOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        Process.myUid(),
                        packageName
                    ) == AppOpsManager.MODE_ALLOWED
                }
            }
        } else {
            false
        }
    }

    /**
     * Sets up the PiP parameters. Only available on API 26 and above.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun setupPip() {
        if (!isPipSupported) {
            return
        }

        setPictureInPictureParams(getPipParams())
    }

    /**
     * Gets the PiP parameters. Only available on API 26 and above.
     *
     * @return The PiP parameters.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getPipParams(): PictureInPictureParams {
        val pipParamsBuilder = PictureInPictureParams.Builder()
            .setAspectRatio(rational)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // isPipEnabled is asked again each time params are built, so the auto-enter flag
            // follows its current answer.
            pipParamsBuilder.setAutoEnterEnabled(isPipEnabled())
        }

        return pipParamsBuilder.build()
    }

    abstract fun isPipEnabled(): Boolean

    /**
     * The params are refreshed here and in onNewIntent so the system has the current auto-enter
     * flag before the user leaves.
     */
    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupPip()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupPip()
        }
    }

    fun enterPipMode(): Boolean {
        return if (isPipEnabled() && isPipSupported) {
            // On API 24–25, the parameterless call returns nothing, so success is reported without
            // a result from the system.
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.N..Build.VERSION_CODES.N_MR1) {
                enterPictureInPictureMode()
                return true
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Returns the system's own answer on whether PiP was entered.
                return enterPictureInPictureMode(getPipParams())
            }
            return false
        } else {
            false
        }
    }

    override fun onUserLeaveHint() {
        // Below API 24, isPipSupported is false, so nothing happens here. On API 31 and up, no
        // branch matches, and entry on leaving depends on the auto-enter flag from getPipParams.
        if (isPipEnabled() && isPipSupported) {
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.N..Build.VERSION_CODES.N_MR1) {
                enterPictureInPictureMode()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            ) {
                enterPictureInPictureMode(getPipParams())
            }
        }
        super.onUserLeaveHint()
    }
}
