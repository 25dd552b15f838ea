/*
 * Runs a two-step OTP login through a single input. First the phone number is posted to loginUser;
 * a successful answer flips otpSent, clears the field and turns its hint to the OTP prompt. Then
 * the code is posted with the stored number to verifyOtp; success saves the login in shared
 * preferences and moves to DashboardActivity. Both calls go through send, which subscribes on the
 * IO scheduler, delivers on the main thread, and shows the progress bar while the call runs.
 * dispatchResponse turns a successful body into the next step and anything else into text in
 * tvMessage. setPhoneNumber must run before requestOtp, since both calls send the stored
 * phoneNumber.
 */
package bd.com.robiaxiata.eparking.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.network.api.AuthApi
import app.network.api.RetrofitProvider
import bd.com.robiaxiata.eparking.R
import bd.com.robiaxiata.eparking.model.GetOtpRequestModel
import bd.com.robiaxiata.eparking.model.GetOtpResponseModel
import bd.com.robiaxiata.eparking.model.VerifyOtpRequestModel
import bd.com.robiaxiata.eparking.model.VerifyOtpResponseModel
import bd.com.robiaxiata.eparking.ui.dashboard.DashboardActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Login in two steps on one field: the phone number, which gets an OTP, then that OTP.
 */
class LoginWithOTPActivity : AppCompatActivity() {

    /**
     * Empty until setPhoneNumber runs; both requests read it, and the verified value is saved as
     * user_msisdn.
     */
    private var phoneNumber = ""
    /**
     * Set only by a successful loginUser answer, and nothing here sets it back to false, so the
     * field stays on the OTP step from then on.
     */
    private var otpSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_with_otp)
        findViewById<View>(R.id.btnSendOtp).setOnClickListener(SendOtpClickListener(this))
        findViewById<View>(R.id.tvMessage).setOnClickListener(HideViewOnClickListener)
    }

    companion object {
        val TAG = LoginWithOTPActivity::class.java.simpleName

        // The app's own key, sent in X-Token with both calls.
        private const val X_TOKEN = "eParking-android"

        @JvmStatic
        fun isPhoneStep(activity: LoginWithOTPActivity) = !activity.otpSent

        @JvmStatic
        fun setPhoneNumber(activity: LoginWithOTPActivity, number: String) {
            activity.phoneNumber = number
        }

        @JvmStatic
        fun requestOtp(activity: LoginWithOTPActivity) {
            val api = RetrofitProvider().getRetrofit().create(AuthApi::class.java)
            // A loginUser failure goes to LoginErrorConsumer and a verifyOtp failure to
            // NetworkErrorConsumer.
            send(activity, api.loginUser(X_TOKEN, GetOtpRequestModel(activity.phoneNumber)), LoginErrorConsumer(activity))
        }

        @JvmStatic
        fun verifyOtp(activity: LoginWithOTPActivity, otp: String) {
            val api = RetrofitProvider().getRetrofit().create(AuthApi::class.java)
            send(activity, api.verifyOtp(X_TOKEN, VerifyOtpRequestModel(activity.phoneNumber, otp)), NetworkErrorConsumer(activity))
        }

        /**
         * Runs the call off the main thread and hands its answer, or its failure, back on it.
         */
        private fun <T : Any> send(activity: LoginWithOTPActivity, call: Observable<T>, onError: Consumer<Throwable>) {
            // doOnSubscribe runs on the thread that calls subscribe, the main thread for a click,
            // so the bar shows before the request leaves. doFinally sits after observeOn, so it
            // hides the bar on the main thread once the answer or error has been delivered.
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ShowProgressConsumer(activity))
                .doFinally(HideProgressAction(activity))
                .subscribe(DataConsumer(activity), onError)
        }

        /**
         * Takes an answer of either call, or a message string from the error consumers.
         */
        @JvmStatic
        fun dispatchResponse(activity: LoginWithOTPActivity, data: Any) {
            // A failure path passes a String here; the safe cast then yields null, and both
            // success branches are skipped.
            val response = data as? Response<*>
            val body = response?.body()
            // Example: {success:true} from loginUser moves to the OTP step, while {success:false,
            // message:"Should start with 01 & require 11 digits"} falls to the else branch and
            // shows that message.
            if (body is GetOtpResponseModel && body.success) {
                // The same field now takes the code.
                activity.otpSent = true
                activity.findViewById<TextInputEditText>(R.id.etNumberField).setText("")
                activity.findViewById<TextInputLayout>(R.id.numberField).hint = activity.getString(R.string.otp)
            } else if (body is VerifyOtpResponseModel && body.success) {
                // Stores the flag the splash checks to open the dashboard directly, along with the
                // number and the token; apply writes asynchronously.
                activity.getSharedPreferences("eParking", Context.MODE_PRIVATE).edit()
                    .putBoolean("LOGIN", true)
                    .putString("user_msisdn", activity.phoneNumber)
                    .putString("api_token", body.token)
                    .apply()
                activity.startActivity(Intent(activity, DashboardActivity::class.java))
                // Finishing removes the login screen, so Back from the dashboard does not return
                // to it.
                activity.finish()
            } else {
                // A null body, as Retrofit gives for a non-2xx response, falls to the HTTP status
                // message; a value that is not a Response is shown through toString.
                val message = when (body) {
                    is GetOtpResponseModel -> body.message
                    is VerifyOtpResponseModel -> body.message
                    else -> response?.message() ?: data.toString()
                }
                val messageView = activity.findViewById<TextView>(R.id.tvMessage)
                // A body's message can be null when the field is absent, hence the generic
                // fallback.
                messageView.text = message ?: activity.getString(R.string.error_occured_please_try_later)
                messageView.visibility = View.VISIBLE
            }
        }
    }
}
