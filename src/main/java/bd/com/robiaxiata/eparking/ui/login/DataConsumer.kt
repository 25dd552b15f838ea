/*
 * Rx consumer that hands every emitted item, of any type, to the activity's dispatchResponse.
 */
package bd.com.robiaxiata.eparking.ui.login

import io.reactivex.functions.Consumer

internal class DataConsumer(private val activity: LoginWithOTPActivity) : Consumer<Any> {

    override fun accept(data: Any) {
        LoginWithOTPActivity.dispatchResponse(activity, data)
    }
}
