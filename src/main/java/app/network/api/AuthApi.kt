package app.network.api

import bd.com.robiaxiata.eparking.model.GetOtpRequestModel
import bd.com.robiaxiata.eparking.model.GetOtpResponseModel
import bd.com.robiaxiata.eparking.model.VerifyOtpRequestModel
import bd.com.robiaxiata.eparking.model.VerifyOtpResponseModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header

/**
 * Both calls send the token in the X-Token header. Wrapping bodies in Response keeps non-2xx
 * status codes from failing the stream.
 */
interface AuthApi {
    @retrofit2.http.POST("v1/loginUser")
    fun loginUser(
        @Header("X-Token") xapiKey: String?,
        @Body getOtpRequestModel: GetOtpRequestModel?
    ): io.reactivex.Observable<Response<GetOtpResponseModel>>

    @retrofit2.http.POST("v1/checkOTP")
    fun verifyOtp(
        @Header("X-Token") xapiKey: String?,
        @Body checkOtpRequestModel: VerifyOtpRequestModel?
    ): io.reactivex.Observable<Response<VerifyOtpResponseModel>>
}
