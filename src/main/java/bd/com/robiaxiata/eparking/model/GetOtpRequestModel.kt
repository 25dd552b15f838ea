/*
 * Body of the loginUser call: the phone number that should receive the OTP.
 */
package bd.com.robiaxiata.eparking.model

data class GetOtpRequestModel(
    val phoneNumber: String
)
