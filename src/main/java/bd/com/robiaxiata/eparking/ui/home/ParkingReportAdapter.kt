/*
 * Binds parking history records to rows. A caller hands a whole list to setParkingReports, which
 * replaces the current one and redraws every row; RecyclerView then asks getItemCount and
 * onBindViewHolder for each position. Each row is inflated from list_item_parking_report, and its
 * holder copies the seven record fields into that layout's TextViews.
 */
package bd.com.robiaxiata.eparking.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bd.com.robiaxiata.eparking.R
import bd.com.robiaxiata.eparking.model.ParkingReportModel

/**
 * Adapter for the parking history, one row per record under the header row of HomeFragment.
 */
class ParkingReportAdapter: RecyclerView.Adapter<ParkingReportAdapter.ParkingReportViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setParkingReports is called.
     */
    private var parkingReportList = ArrayList<ParkingReportModel>()

    fun setParkingReports(data: ArrayList<ParkingReportModel>){
        // Holds the caller's list itself, as ParkingSlotAdapter.updateData does.
        parkingReportList = data
        // The whole set changes at once, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    class ParkingReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(
            parkingReportModel: ParkingReportModel
        ) {
            itemView.findViewById<TextView>(R.id.assignedSlot).text = parkingReportModel.assignedSlot
            itemView.findViewById<TextView>(R.id.carNumber).text = parkingReportModel.carNumber
            itemView.findViewById<TextView>(R.id.carInTime).text = parkingReportModel.carInTime
            itemView.findViewById<TextView>(R.id.carOutTime).text = parkingReportModel.carOutTime
            // Converted to text, so a state of 1 shows as "1".
            itemView.findViewById<TextView>(R.id.sensorState).text = parkingReportModel.sensorState.toString()
            itemView.findViewById<TextView>(R.id.parkingPlace).text = parkingReportModel.parkingPlace
            itemView.findViewById<TextView>(R.id.parkingLevel).text = parkingReportModel.parkingLevel
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkingReportViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_parking_report, parent, false)
        return ParkingReportViewHolder(
            inflatedView
        )
    }

    override fun getItemCount(): Int {
        return parkingReportList.size
    }

    override fun onBindViewHolder(holder: ParkingReportViewHolder, position: Int) {
        holder.bind(parkingReportList[position])
    }
}
