/*
 * Stands in for the Android device that hosts the app: under Robolectric it starts the stand-in
 * backend, points the app's two URLs at it and launches the manifest's launcher activity, lets the
 * splash delay pass and prints the screen that the app then shows. README's start command runs it.
 */
package stubs

import android.app.Activity
import android.os.Looper
import app.network.api.RetrofitProvider
import bd.com.robiaxiata.eparking.ui.home.HomeFragment
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        BackendStub().use { backend ->
            RetrofitProvider.BASE_URL = backend.authUrl
            HomeFragment.URL = backend.parkingUrl
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(launcher, launch).setup().get()
            println("Launched " + launcher.simpleName)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
            println("The app now shows " + shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
