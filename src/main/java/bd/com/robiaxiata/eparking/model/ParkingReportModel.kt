package bd.com.robiaxiata.eparking.model

/**
 * One element of the "history" array, in the order HomeFragment passes its fields.
 */
data class ParkingReportModel(
    val assignedSlot: String,
    val carNumber: String,
    val carInTime: String,
    val carOutTime: String,
    val sensorState: Int,
    val parkingPlace: String,
    val parkingLevel: String
)
