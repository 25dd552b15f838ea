/*
 * Drives the login screen under Robolectric against BackendStub's auth API. submit types into the
 * field, taps send and reports whether the progress bar appeared, which tells apart a request that
 * was sent from input refused locally. The tests cover number validation, the switch to the OTP
 * step, wrong and right codes, the saved preferences, the start of DashboardActivity and the
 * network-failure messages.
 */
package bd.com.robiaxiata.eparking

import android.view.View
import android.widget.TextView
import app.network.api.RetrofitProvider
import bd.com.robiaxiata.eparking.ui.dashboard.DashboardActivity
import bd.com.robiaxiata.eparking.ui.login.LoginErrorConsumer
import bd.com.robiaxiata.eparking.ui.login.LoginWithOTPActivity
import bd.com.robiaxiata.eparking.ui.login.NetworkErrorConsumer
import com.google.android.material.textfield.TextInputLayout
import java.io.IOException
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginWithOTPActivityTest {

    private lateinit var activity: LoginWithOTPActivity

    private val numberField get() = activity.findViewById<TextInputLayout>(R.id.numberField)
    private val messageView get() = activity.findViewById<TextView>(R.id.tvMessage)

    @Before
    fun setUp() {
        // BASE_URL is static; every test starts on the stub, and the failure test replaces the URL
        // for itself.
        RetrofitProvider.BASE_URL = backend.authUrl
        activity = Robolectric.buildActivity(LoginWithOTPActivity::class.java).setup().get()
    }

    /** Types into the field and taps send, then waits until the request, if any, has ended. */
    private fun submit(text: String): Boolean {
        activity.findViewById<TextView>(R.id.etNumberField).text = text
        activity.findViewById<View>(R.id.btnSendOtp).performClick()
        // Read right after the click, because ShowProgressConsumer makes the bar visible
        // synchronously on subscribe.
        val sent = activity.findViewById<View>(R.id.progress_bar).visibility == View.VISIBLE
        // If nothing was sent, the bar is already GONE and this returns at once.
        waitUntil { activity.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        return sent
    }

    @Test
    fun sendsAnOtpForAGoodNumberOnly() {
        // Ten digits are refused before any request, so the bar never shows and the screen stays
        // on the phone step.
        assertFalse(submit("0171234567"))
        assertEquals("Should start with 01 & require 11 digits", numberField.error)
        assertTrue(LoginWithOTPActivity.isPhoneStep(activity))

        assertTrue(submit("01712345678"))
        assertFalse(LoginWithOTPActivity.isPhoneStep(activity))
        // The stub recorded an OTP, which shows the request reached it.
        assertNotNull(backend.otpFor("01712345678"))
        assertEquals("", activity.findViewById<TextView>(R.id.etNumberField).text.toString())
        assertEquals(activity.getString(R.string.otp), numberField.hint)
    }

    @Test
    fun checksTheOtpAndStoresTheLogin() {
        submit("01712345678")
        // An empty code is refused locally with the invalid_otp error.
        assertFalse(submit(""))
        assertEquals(activity.getString(R.string.invalid_otp), numberField.error)

        // Any code other than the stored one makes the stub answer success false with this
        // message, which dispatchResponse shows.
        submit("wrong")
        assertEquals("The OTP does not match", messageView.text.toString())
        assertEquals(View.VISIBLE, messageView.visibility)

        submit(backend.otpFor("01712345678")!!)
        assertTrue(preferences().getBoolean("LOGIN", false))
        assertEquals("01712345678", preferences().getString("user_msisdn", null))
        assertTrue(preferences().getString("api_token", "")!!.isNotEmpty())
        assertEquals(DashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // finish was called, so the login screen closes once the dashboard starts.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsNetworkFailuresInTheMessageViewThatATapHides() {
        // .invalid is a reserved top-level domain that never resolves, so the call fails with an
        // IO error.
        RetrofitProvider.BASE_URL = "http://unreachable.invalid/api/"
        submit("01712345678")
        assertEquals(activity.getString(R.string.data_connection_error), messageView.text.toString())
        messageView.performClick()
        assertEquals(View.GONE, messageView.visibility)

        // Both error consumers must map a timeout to its own string and other IO failures to the
        // generic one.
        for (consumer in listOf(LoginErrorConsumer(activity), NetworkErrorConsumer(activity))) {
            consumer.accept(SocketTimeoutException())
            assertEquals(activity.getString(R.string.text_request_time_out_try_again), messageView.text.toString())
            consumer.accept(IOException())
            assertEquals(activity.getString(R.string.error_occured_please_try_later), messageView.text.toString())
        }
        // A failure never advances the step.
        assertTrue(LoginWithOTPActivity.isPhoneStep(activity))
    }
}
