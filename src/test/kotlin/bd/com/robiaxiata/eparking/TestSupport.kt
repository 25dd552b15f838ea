package bd.com.robiaxiata.eparking

import android.content.Context
import android.os.Looper
import app.network.api.AuthApi
import app.network.api.RetrofitProvider
import bd.com.robiaxiata.eparking.model.GetOtpRequestModel
import bd.com.robiaxiata.eparking.model.VerifyOtpRequestModel
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BackendStub

val backend by lazy { BackendStub() }

fun preferences() = RuntimeEnvironment.getApplication().getSharedPreferences("eParking", Context.MODE_PRIVATE)

/** Runs the main looper, where Volley and RxJava hand their answers, until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Logs the number in at the stand-in, as the login screen does, and stores what it stores. */
fun signIn(number: String) {
    RetrofitProvider.BASE_URL = backend.authUrl
    val api = RetrofitProvider().getRetrofit().create(AuthApi::class.java)
    api.loginUser("test", GetOtpRequestModel(number)).blockingFirst()
    val answer = api.verifyOtp("test", VerifyOtpRequestModel(number, backend.otpFor(number)!!)).blockingFirst()
    preferences().edit().putBoolean("LOGIN", true).putString("user_msisdn", number)
        .putString("api_token", answer.body()!!.token).commit()
}

/** Serves one fixed body, for the answers that the stand-in never gives, once [release] opens. */
class FixedAnswer(body: String, private val release: CountDownLatch = CountDownLatch(0)) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            release.await()
            exchange.sendResponseHeaders(200, body.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)
}
