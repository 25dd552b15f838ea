/*
 * Declares two Retrofit POST endpoints for OTP login, one requesting a code and one checking it.
 * Each sends the token in an X-Token header and emits the whole Response, so callers see the HTTP
 * status and error body, not only the parsed model.
 */
package app.network.api

import bd.com.robiaxiata.eparking.model.GetOtpRequestModel
import bd.com.robiaxiata.eparking.model.GetOtpResponseModel
import bd.com.robiaxiata.eparking.model.VerifyOtpRequestModel
import bd.com.robiaxiata.eparking.model.VerifyOtpResponseModel
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {
    @POST("v1/loginUser")
    fun loginUser(
        @Header("X-Token") xToken: String?,
        @Body getOtpRequestModel: GetOtpRequestModel?
    ): Observable<Response<GetOtpResponseModel>>

    @POST("v1/checkOTP")
    fun verifyOtp(
        @Header("X-Token") xToken: String?,
        @Body verifyOtpRequestModel: VerifyOtpRequestModel?
    ): Observable<Response<VerifyOtpResponseModel>>
}
