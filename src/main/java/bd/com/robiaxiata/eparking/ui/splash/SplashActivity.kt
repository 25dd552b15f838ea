package bd.com.robiaxiata.eparking.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import bd.com.robiaxiata.eparking.R
import bd.com.robiaxiata.eparking.ui.dashboard.DashboardActivity
import bd.com.robiaxiata.eparking.ui.login.LoginWithOTPActivity

class SplashActivity : AppCompatActivity() {

    // Handler() binds to the looper of the thread that builds the activity, the main one.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Navigation runs on the UI thread after 1200 ms, unless the activity is destroyed first.
        handler.postDelayed(SplashRunnable(this), 1200L)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun navigateNext(activity: SplashActivity) {
            val sharedPref = activity.getSharedPreferences("eParking", Context.MODE_PRIVATE)
            // A missing LOGIN flag counts as logged out, so a fresh install goes to OTP login.
            if (sharedPref.getBoolean("LOGIN", false)) {
                activity.startActivity(Intent(activity, DashboardActivity::class.java))
                // Finishing in both branches keeps the splash screen off the back stack.
                activity.finish()
            } else {
                activity.startActivity(Intent(activity, LoginWithOTPActivity::class.java))
                activity.finish()
            }
        }
    }
}
