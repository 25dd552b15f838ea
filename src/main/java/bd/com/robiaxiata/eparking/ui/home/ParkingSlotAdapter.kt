/*
 * Feeds the horizontal free-slot list. updateData swaps in the caller's list and redraws every
 * row; each bound row shows the slot count and place name and gets a SlotClickListener. On a
 * click, that listener goes back through the view holder's companion showAlert, which reaches the
 * private showAlertDialog to show an AlertDialog built from the row's context.
 */
package bd.com.robiaxiata.eparking.ui.home

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import bd.com.robiaxiata.eparking.R

class ParkingSlotAdapter: RecyclerView.Adapter<ParkingSlotAdapter.ParkingSlotViewHolder>() {

    /**
     * Empty until updateData is called, so the list starts with zero rows.
     */
    private var availableParkingSlotList = ArrayList<AvailableParkingSlotModel>()

    /**
     * Stores the caller's list itself, not a copy; notifyDataSetChanged makes every visible row
     * rebind.
     */
    fun updateData(data: ArrayList<AvailableParkingSlotModel>){
        availableParkingSlotList = data
        notifyDataSetChanged()
    }

    class ParkingSlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(
            availableParkingSlotModel: AvailableParkingSlotModel
        ) {
            val parkingSlotAvailableTV = itemView.findViewById<TextView>(R.id.availableSlot)
            parkingSlotAvailableTV.text = availableParkingSlotModel.availableSlot.toString()

            val parkingNameTV = itemView.findViewById<TextView>(R.id.parkingName)
            parkingNameTV.text = availableParkingSlotModel.parkingName

            // Each bind replaces the previous listener, so a recycled holder always reports the
            // slot it now shows.
            itemView.setOnClickListener(SlotClickListener(this, availableParkingSlotModel))
        }

        /**
         * Does nothing on purpose; an AlertDialog button dismisses the dialog by itself.
         */
        object OkDialogListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }
        }

        private fun showAlertDialog(message: String, context: Context) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)

            builder.setMessage(message)
            builder.setPositiveButton(context.getString(R.string.ok_alert), OkDialogListener)

            val dialog: Dialog = builder.create()
            dialog.show()

        }

        companion object {
            /**
             * Gives outside classes such as SlotClickListener access to the holder's private
             * dialog method.
             */
            fun showAlert(
                holder: ParkingSlotViewHolder,
                message: String,
                context: Context
            ) {
                holder.showAlertDialog(message, context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkingSlotViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_parking_slots, parent, false)
        return ParkingSlotViewHolder(
            inflatedView
        )
    }

    override fun getItemCount(): Int {
        return availableParkingSlotList.size
    }

    /**
     * RecyclerView passes a position from 0 up to getItemCount() - 1 of the current list.
     */
    override fun onBindViewHolder(holder: ParkingSlotViewHolder, position: Int) {
        val availableParkingSlotModel: AvailableParkingSlotModel = availableParkingSlotList[position]
        holder.bind(availableParkingSlotModel)
    }
}
