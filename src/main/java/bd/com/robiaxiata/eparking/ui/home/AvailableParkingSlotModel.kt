/*
 * One parking place's free-slot count, name and id, as parsed from the server's "available" array.
 */
package bd.com.robiaxiata.eparking.ui.home

data class AvailableParkingSlotModel(
    val availableSlot: Int,
    val parkingName: String,
    val parkingId: Int
)
