/*
 * On a click, builds a message such as "5 Slot available at Level A" (from availableSlot 5 and
 * parkingName "Level A") and shows it in a dialog through the holder, using the row's context.
 */
package bd.com.robiaxiata.eparking.ui.home

import android.view.View

class SlotClickListener (
    private val holder: ParkingSlotAdapter.ParkingSlotViewHolder,
    private val slot: AvailableParkingSlotModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clickListenerMessage = slot.availableSlot.toString()+" Slot available at "+slot.parkingName
        ParkingSlotAdapter.ParkingSlotViewHolder.showAlert(
            holder = holder,
            message = clickListenerMessage,
            context = holder.itemView.context
        )
    }
}
