/*
 * Turns a failed login request into a user-facing message and passes it to dispatchResponse, the
 * same path that successful data takes.
 */
package bd.com.robiaxiata.eparking.ui.login

import bd.com.robiaxiata.eparking.R
import io.reactivex.functions.Consumer
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class LoginErrorConsumer(private val activity: LoginWithOTPActivity) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // An unresolvable host maps to the data-connection message, a socket timeout to the retry
        // message, and every other error to the generic one.
        if (t is UnknownHostException) {
            LoginWithOTPActivity.dispatchResponse(activity, activity.getString(R.string.data_connection_error))
        }else if(t is SocketTimeoutException){
            LoginWithOTPActivity.dispatchResponse(activity, activity.getString(R.string.text_request_time_out_try_again))
        }
        else{
            LoginWithOTPActivity.dispatchResponse(activity, activity.getString(R.string.error_occured_please_try_later));
        }
    }
}
