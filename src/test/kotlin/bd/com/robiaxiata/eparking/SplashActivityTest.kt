/*
 * Checks that the splash picks its next screen from the stored LOGIN flag, and when: nothing has
 * started 1199 ms after onCreate, and at 1200 ms the next screen starts and the splash finishes.
 */
package bd.com.robiaxiata.eparking

import android.os.Looper.getMainLooper
import bd.com.robiaxiata.eparking.ui.dashboard.DashboardActivity
import bd.com.robiaxiata.eparking.ui.login.LoginWithOTPActivity
import bd.com.robiaxiata.eparking.ui.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun opensLoginOnAFreshInstallAndDashboardOnceLoggedIn() {
        assertEquals(LoginWithOTPActivity::class.java.name, screenAfterSplash())
        // Second run: with LOGIN stored, the splash must skip the login screen.
        preferences().edit().putBoolean("LOGIN", true).commit()
        assertEquals(DashboardActivity::class.java.name, screenAfterSplash())
    }

    private fun screenAfterSplash(): String? {
        // The delay counts from onCreate.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // One millisecond short of the delay, so nothing may have started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1199))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component?.className
    }
}
