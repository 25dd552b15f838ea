/*
 * Reached from the splash once LOGIN is stored, or from LoginWithOTPActivity after a good OTP;
 * onCreate only inflates activity_dashboard.
 */
package bd.com.robiaxiata.eparking.ui.dashboard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import bd.com.robiaxiata.eparking.R

/**
 * Hosts HomeFragment, which its layout declares.
 */
class DashboardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
    }
}
