/*
 * Maps a network failure to a message string and sends it through dispatchResponse, using the same
 * three cases as LoginErrorConsumer.
 */
package bd.com.robiaxiata.eparking.ui.login

import bd.com.robiaxiata.eparking.R
import io.reactivex.functions.Consumer
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class NetworkErrorConsumer(private val activity: LoginWithOTPActivity) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // An unresolvable host maps to the data-connection message, a socket timeout to the retry
        // message, and any other throwable to the generic one.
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
