/*
 * Shows the current free parking slots and the user's parking history, both loaded from a single
 * POST request. onCreate must run first: it creates the fragment's own Volley queue and loads the
 * preferences that both the request body and the headers read. onViewCreated wires up
 * swipe-to-refresh and the two RecyclerViews, then calls fetchParkingData. The response listener
 * fills the two lists, hands them to their adapters and makes the matching sections visible, or
 * shows a toast. Every request carries TAG, so onStop can cancel whatever is still in flight, and
 * onDestroy stops the queue.
 */
package bd.com.robiaxiata.eparking.ui.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.ext.logError
import app.util.ext.logInfo
import app.util.ext.showToastLong
import bd.com.robiaxiata.eparking.R
import bd.com.robiaxiata.eparking.model.ParkingReportModel
import bd.com.robiaxiata.eparking.ui.login.LoginWithOTPActivity
import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import java.io.File
import org.json.JSONObject

class HomeFragment : Fragment() {

    /**
     * Assigned in onCreate. It supplies "user_msisdn" for the request body and "api_token" for the
     * header, so reading it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * After the first successful load, availableSlotAdapter holds this very instance, because
     * updateData keeps the reference it is given; clearing and refilling this list changes what
     * that adapter reads.
     */
    private val availableSlots = ArrayList<AvailableParkingSlotModel>()
    /**
     * Refilled in place on each response whose data object has a "history" key, then handed to
     * parkingReportAdapter.
     */
    private val parkingReports = ArrayList<ParkingReportModel>()

    /**
     * Both adapters are created with the fragment, not with its view, so they keep their data
     * while the view is recreated.
     */
    private val availableSlotAdapter = ParkingSlotAdapter()
    private val parkingReportAdapter = ParkingReportAdapter()

    /**
     * Assigned in onCreate and used by fetchParkingData, onStop and onDestroy.
     */
    private lateinit var requestQueue: RequestQueue

    companion object {
        /**
         * Serves both as the log tag and as the request tag that cancelAll in onStop matches.
         */
        val TAG = HomeFragment::class.java.simpleName
        /**
         * A mutable companion value, so it is shared by every HomeFragment; fetchParkingData reads
         * it each time it builds a request.
         */
        var URL = "https://parking-api.example/api/v1/availableSpace"
    }

    /**
     * Volley delivers no response for a cancelled request, so listeners that call requireView do
     * not run while the fragment is stopped.
     */
    override fun onStop() {
        requestQueue.cancelAll(TAG)
        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val stack = HurlStack()
        val network = BasicNetwork(stack)

        // The cache sits in a "volley" subfolder of the app cache directory. start() launches the
        // dispatchers at once, so any request added later is processed without further setup.
        requestQueue = RequestQueue(DiskBasedCache(File(context!!.cacheDir, "volley")), network).also {
            it.start()
        }

        sharedPreferences = context?.getSharedPreferences(
            "eParking", Context.MODE_PRIVATE
        )!!

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // RefreshListener calls back into fetchParkingData on each pull-to-refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swRefreshHome)
            .setOnRefreshListener(RefreshListener(this))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swRefreshHome).setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorAccent,
            R.color.colorSecondary
        )

        // Free slots scroll sideways; the report list below uses the default vertical layout.
        requireView().findViewById<RecyclerView>(R.id.availableSlotRV).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.availableSlotRV).adapter =
            availableSlotAdapter

        requireView().findViewById<RecyclerView>(R.id.parkingReportRV).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.parkingReportRV).adapter = parkingReportAdapter
        requireView().findViewById<RecyclerView>(R.id.parkingReportRV).addItemDecoration(
            DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.parkingReportRV).context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Loads once each time a view is created; later loads come only from swipe-to-refresh.
        fetchParkingData()
    }

    /**
     * Shows the progress bar, then queues a POST whose listeners later hide it again on every
     * success, failure and error branch. It must run after onCreate and while a view exists,
     * because both listeners call requireView.
     */
    fun fetchParkingData() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        URL.logInfo(TAG)

        val jsonBody = JSONObject()
        // If no MSISDN is stored, the server receives an empty phone number.
        jsonBody.put("phoneNumber", sharedPreferences.getString("user_msisdn", ""))

        val requestBody = jsonBody.toString()
        requestBody.logInfo(LoginWithOTPActivity.TAG)

        // An anonymous subclass, so that getHeaders can add the API key to the request.
        val postRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, URL, jsonBody,
            Response.Listener<JSONObject> { response ->
                // response
                val strResp = response.toString()
                strResp.logInfo(TAG)
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                try {
                    // The branches work like this: {"success":true,"data":{...}} fills the lists;
                    // {"success":false,"message":"m"} toasts "m"; success true without "data",
                    // success false without "message", or no "success" key at all shows the
                    // generic error string.
                    if (response.has("success")) {
                        if (response.getBoolean("success") && response.has("data")) {
                            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                            val data = response.getJSONObject("data")

                            // When "available" is missing, the list is not cleared, so a non-empty
                            // list from an earlier load is shown again below.
                            if(data.has("available") ) {
                                val availableArr = data.getJSONArray("available")
                                availableSlots.clear()
                                // Each entry must carry available_slot, place_name and place_id. A
                                // missing key throws JSONException into the catch below, and
                                // entries already added stay in the list.
                                for(x in 0 until availableArr.length()) {
                                    availableSlots.add(
                                        AvailableParkingSlotModel(
                                            availableArr.getJSONObject(x).getInt("available_slot"),
                                            availableArr.getJSONObject(x).getString("place_name"),
                                            availableArr.getJSONObject(x).getInt("place_id")
                                        )
                                    )
                                }
                            }

                            // On an empty list, showAvailableSlots is not called, so the slot
                            // section keeps whatever visibility it already had.
                            if(availableSlots.size > 0) {
                                showAvailableSlots()
                            } else {
                                showToastLong("Parking Space not available!!", context!!)
                            }

                            // Handled like "available": the list is only cleared when the key is
                            // present, and all seven fields are required in each entry.
                            if(data.has("history") ) {
                                val historyArr = data.getJSONArray("history")
                                parkingReports.clear()
                                for(x in 0 until historyArr.length()) {
                                    parkingReports.add(
                                        ParkingReportModel(
                                            historyArr.getJSONObject(x).getString("assignedSlot"),
                                            historyArr.getJSONObject(x).getString("carNumber"),
                                            historyArr.getJSONObject(x).getString("carInTime"),
                                            historyArr.getJSONObject(x).getString("carOutTime"),
                                            historyArr.getJSONObject(x).getInt("sensorState"),
                                            historyArr.getJSONObject(x).getString("parkingPlace"),
                                            historyArr.getJSONObject(x).getString("parkingLevel")
                                        )
                                    )
                                }
                            }

                            if(parkingReports.size > 0) {
                                showParkingReports()
                            } else {
                                showToastLong("Parking Report not available!!", context!!)
                            }

                        } else if(response.has("success") && response.getBoolean("success") == false && response.has("message")) {
                            val msg = response.getString("message")
                            showToastLong(msg, context!!)
                            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        } else {
                            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                            showToastLong(getString(R.string.error_occured_please_try_later), context!!)
                        }
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        showToastLong(
                            getString(R.string.error_occured_please_try_later),
                            context!!
                        )
                    }
                } catch (ex: Exception) {
                    showToastLong(
                        getString(R.string.error_occured_please_try_later),
                        context!!
                    )
                    ex.printStackTrace()
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                }
            },
            Response.ErrorListener { error ->
                // error
                val errorResp = error.toString()

                errorResp.logError(TAG)
                showError(error)
            }
        ) {
            /**
             * Passing some request headers
             */
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["x-api-key"] = sharedPreferences.getString("api_token", "")!!
                return headers
            }

        }

        // The tag is what lets requestQueue.cancelAll(TAG) in onStop find this request.
        postRequest.setTag(TAG)
        requestQueue.add(postRequest)
    }

    /**
     * Reveals the slot title and list, then gives the adapter the shared list instance.
     */
    private fun showAvailableSlots() {
        requireView().findViewById<TextView>(R.id.availableSlotTitle).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.availableSlotRV).visibility = View.VISIBLE
        availableSlotAdapter.updateData(availableSlots)
    }

    /**
     * Same pattern as showAvailableSlots, for the history title, divider and list.
     */
    private fun showParkingReports() {
        requireView().findViewById<LinearLayout>(R.id.parkingReportRVTitle).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.parkingReportTVDivider).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.parkingReportRV).visibility = View.VISIBLE
        parkingReportAdapter.setParkingReports(parkingReports)
    }


    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onDestroy() {
        // The queue started in onCreate lives as long as the fragment. Stopping it ends its
        // dispatcher threads.
        requestQueue.stop()
        super.onDestroy()
    }

    /**
     * Method to show error response
     */
    private fun showError(error: VolleyError, genericMessage: String = getString(R.string.error_occured_please_try_later)){
        error.printStackTrace()
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        when (error) {
            is TimeoutError -> {
                showToastLong("Request timeout. Please try later", context!!)
            }
            is NoConnectionError -> {
                showToastLong("Connection Error Occurred!!", context!!)

            }
            is NetworkError -> {
                showToastLong("Connection Error Occurred!!", context!!)
            }
            is ServerError -> {
                showToastLong("Server Error Occurred. Please try later", context!!)

            }
            is AuthFailureError -> {
                showToastLong("Authentication Error Occurred. Please try later", context!!)
            }
            else -> {
                showToastLong(genericMessage, context!!)
            }
        }
    }
}
