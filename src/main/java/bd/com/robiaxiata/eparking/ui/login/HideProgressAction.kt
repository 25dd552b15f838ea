/*
 * Rx action that hides the progress bar; once it is GONE, SendOtpClickListener accepts taps again.
 */
package bd.com.robiaxiata.eparking.ui.login

import android.view.View
import android.widget.ProgressBar
import bd.com.robiaxiata.eparking.R
import io.reactivex.functions.Action

internal class HideProgressAction(private val activity: LoginWithOTPActivity) : Action {

    override fun run() {
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }
}
