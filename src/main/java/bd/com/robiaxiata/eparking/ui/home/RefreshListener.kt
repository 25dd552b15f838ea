/*
 * Sends each swipe-to-refresh to the fragment's fetchParkingData, then hides the swipe spinner at
 * once; the fragment's progress bar shows the loading.
 */
package bd.com.robiaxiata.eparking.ui.home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bd.com.robiaxiata.eparking.R

class RefreshListener (
    private val fragment: HomeFragment
) : SwipeRefreshLayout.OnRefreshListener  {
    override fun onRefresh() {

        fragment.fetchParkingData()
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swRefreshHome)?.setRefreshing(false)
    }
}
