/*
 * Handles the button for both login steps. While no request is running, it validates the single
 * input field and either requests an OTP for the phone number or submits the entered code. Errors
 * appear on the surrounding TextInputLayout and are cleared when the input passes.
 */
package bd.com.robiaxiata.eparking.ui.login

import android.view.View
import android.widget.ProgressBar
import bd.com.robiaxiata.eparking.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

internal class SendOtpClickListener(private val activity: LoginWithOTPActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val progressBar = activity.findViewById<ProgressBar>(R.id.progress_bar)
        // A visible bar means a request is running, since ShowProgressConsumer showed it, so taps
        // are ignored until HideProgressAction hides it.
        if (progressBar.visibility == View.GONE) {
            // Phone number step: validate the number, then request an OTP
            if (LoginWithOTPActivity.isPhoneStep(activity)) {
                val textInputEditText =
                    activity.findViewById<TextInputEditText>(R.id.etNumberField)
                val text = textInputEditText.text
                // Needs exactly 11 characters starting with 01: 01000000000 passes, while a
                // 10-character value or one starting with 02 fails. The other characters are not
                // checked to be digits.
                val valid = if (text == null || text.length != 11) false else text.startsWith("01", true)

                if (valid) {
                    activity.findViewById<TextInputLayout>(R.id.numberField).error = ""
                } else {
                    activity.findViewById<TextInputLayout>(R.id.numberField).error = "Should start with 01 & require 11 digits"
                }

                if(valid) {
                    LoginWithOTPActivity.setPhoneNumber(activity,activity.findViewById<TextInputEditText>(R.id.etNumberField).text.toString());
                    LoginWithOTPActivity.requestOtp(activity);
                }

            } else {
                // OTP step: the same field holds the entered code
                val textInputEditText =
                    activity.findViewById<TextInputEditText>(R.id.etNumberField)
                // Any non-empty code is submitted as it is, with no length or digit check here.
                if(textInputEditText.text.toString().length>0) {
                    activity.findViewById<TextInputLayout>(R.id.numberField).error = ""
                    LoginWithOTPActivity.verifyOtp(activity,activity.findViewById<TextInputEditText>(R.id.etNumberField).text.toString());
                }else{
                    activity.findViewById<TextInputLayout>(R.id.numberField).error = activity.getString(R.string.invalid_otp)
                }
            }
        }
    }
}
