/*
 * Robolectric tests of the home screen inside DashboardActivity, run against the shared
 * BackendStub and, for answers it never gives, a FixedAnswer server. Each test stores a login
 * through signIn or by hand and opens the activity. It then runs the main looper until the
 * progress bar is GONE, and checks which views are visible, the list counts, dialogs and toasts.
 */
package bd.com.robiaxiata.eparking

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import bd.com.robiaxiata.eparking.ui.dashboard.DashboardActivity
import bd.com.robiaxiata.eparking.ui.home.HomeFragment
import bd.com.robiaxiata.eparking.ui.home.RefreshListener
import com.android.volley.CacheDispatcher
import com.android.volley.NetworkDispatcher
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Before
    fun setUp() {
        // URL is static and shared across tests, so without this reset a FixedAnswer address from
        // an earlier test would leak into the next one.
        HomeFragment.URL = backend.parkingUrl
    }

    private fun DashboardActivity.view(id: Int) = findViewById<View>(id)

    /**
     * The !! fails the test if the list has no adapter yet.
     */
    private fun DashboardActivity.count(id: Int) = findViewById<RecyclerView>(id).adapter!!.itemCount

    /** Opens the home screen and waits until its request has been answered. */
    private fun openHome(): DashboardActivity {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        waitUntil { activity.view(R.id.progress_bar).visibility == View.GONE }
        return activity
    }

    @Test
    fun showsThePlacesWithFreeSlotsAndTheStoredNumbersHistory() {
        signIn("01712345678")
        val activity = openHome()
        for (id in listOf(R.id.availableSlotTitle, R.id.availableSlotRV, R.id.parkingReportRVTitle,
                R.id.parkingReportTVDivider, R.id.parkingReportRV)) {
            assertEquals(View.VISIBLE, activity.view(id).visibility)
        }
        // Gulshan Plaza 3 - 1 parked, Banani Tower 2; Motijheel Center is full.
        assertEquals(2, activity.count(R.id.availableSlotRV))
        // Both stub records for 01712345678 appear in the history, whether parked or not.
        assertEquals(2, activity.count(R.id.parkingReportRV))
    }

    @Test
    fun pullToRefreshReplacesTheLists() {
        // This number has one record, at Motijheel Center, so its history has one row; the free
        // places stay at two.
        signIn("01812345678")
        val activity = openHome()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.homeFragment) as HomeFragment
        // Calls the swipe handler directly instead of simulating a gesture.
        RefreshListener(fragment).onRefresh()
        waitUntil { activity.view(R.id.progress_bar).visibility == View.GONE }
        // The counts match a fresh load, so a refresh replaces the lists rather than appending,
        // which would give 4 and 2.
        assertEquals(2, activity.count(R.id.availableSlotRV))
        assertEquals(1, activity.count(R.id.parkingReportRV))
    }

    @Test
    fun tappingAPlaceShowsItsFreeSlots() {
        signIn("01712345678")
        val list = openHome().findViewById<RecyclerView>(R.id.availableSlotRV)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The 2 is Gulshan Plaza's capacity of 3 minus its one still-parked record.
        assertEquals("2 Slot available at Gulshan Plaza", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test
    fun toastsForEachAnswerThatFillsNoList() {
        // The stub accepts only tokens it issued in checkOTP, so this login is expected to be
        // refused.
        preferences().edit().putString("user_msisdn", "01712345678").putString("api_token", "not-issued").commit()
        openHome()
        assertEquals("Authentication Error Occurred. Please try later", ShadowToast.getTextOfLatestToast())

        // Each body maps to the exact toasts it must produce: a refused envelope gives its
        // message, empty lists give one toast each, and an item without history gives the generic
        // error.
        val answers = mapOf(
            """{"success":false,"message":"Account blocked"}""" to listOf("Account blocked"),
            """{"success":true,"data":{"available":[],"history":[]}}""" to
                listOf("Parking Space not available!!", "Parking Report not available!!"),
            """{"success":true,"data":{"available":[{"place_name":"Gulshan Plaza"}]}}""" to
                listOf("An error occurred. Please try later.")
        )
        for ((body, expected) in answers) {
            // use stops the server even when an assertion inside fails.
            FixedAnswer(body).use {
                HomeFragment.URL = it.url
                // Reset so the count covers only this load's toasts.
                ShadowToast.reset()
                openHome()
                assertEquals(expected.size, ShadowToast.shownToastCount())
                expected.forEach { text -> assertTrue(text, ShadowToast.showedToast(text)) }
            }
        }
    }

    @Test
    fun leavingTheScreenCancelsThePendingRequestAndClosingItStopsTheQueue() {
        // Holds back the server's answer until the activity has been paused and stopped.
        val release = CountDownLatch(1)
        FixedAnswer("""{"success":false,"message":"Too late"}""", release).use {
            HomeFragment.URL = it.url
            // Threads alive before launch, so the Volley dispatcher threads started by this
            // activity can be picked out later.
            val before = Thread.getAllStackTraces().keys
            val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
            controller.pause().stop()
            release.countDown()
            val end = System.currentTimeMillis() + 1_000
            // Gives a late answer a full second to arrive; with the request cancelled, it must
            // neither hide the bar nor show a toast.
            waitUntil { System.currentTimeMillis() > end }
            assertEquals(View.VISIBLE, controller.get().view(R.id.progress_bar).visibility)
            assertNull(ShadowToast.getLatestToast())

            val dispatchers = (Thread.getAllStackTraces().keys - before).filter { it is NetworkDispatcher || it is CacheDispatcher }
            // Destroying the activity must stop the queue, so its dispatcher threads end within
            // the join timeout.
            controller.destroy()
            dispatchers.forEach { thread -> thread.join(1_000) }
            // isNotEmpty keeps the check from passing vacuously when no dispatcher thread was
            // found.
            assertTrue(dispatchers.isNotEmpty() && dispatchers.none { thread -> thread.isAlive })
        }
    }
}
