package bd.com.robiaxiata.eparking.model

/**
 * The answer to checkOTP: the success / message envelope, and the token of a good code.
 */
data class VerifyOtpResponseModel(
    val success: Boolean,
    val message: String?,
    val token: String?
)
