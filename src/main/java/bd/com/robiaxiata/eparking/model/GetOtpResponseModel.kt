/*
 * Answer to loginUser; dispatchResponse shows message when success is false.
 */
package bd.com.robiaxiata.eparking.model

data class GetOtpResponseModel(
    val success: Boolean,
    val message: String?
)
