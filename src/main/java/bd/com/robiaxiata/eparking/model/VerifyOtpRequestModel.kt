/*
 * Body of the verifyOtp call: the number from the phone step and the code.
 */
package bd.com.robiaxiata.eparking.model

data class VerifyOtpRequestModel(
    val phoneNumber: String,
    val otp: String
)
