/*
 * Delayed task that asks SplashActivity to route to the dashboard or to login.
 */
package bd.com.robiaxiata.eparking.ui.splash

internal class SplashRunnable(private val activity: SplashActivity) : Runnable {

    override fun run() {
        SplashActivity.navigateNext(activity)
    }
}
