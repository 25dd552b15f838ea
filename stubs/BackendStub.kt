/*
 * Stand-in for the two HTTP backends that the app calls and that cannot be had here: the auth API
 * under RetrofitProvider.BASE_URL (v1/loginUser, v1/checkOTP) and the parking API at HomeFragment.URL
 * (availableSpace). It serves both on 127.0.0.1 from its own small data, with the JDK's HTTP server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendStub : AutoCloseable {

    private class Place(val id: Int, val name: String, val capacity: Int)

    private class Record(
        val phoneNumber: String, val placeId: Int, val assignedSlot: String, val carNumber: String,
        val carInTime: String, val carOutTime: String, val sensorState: Int, val parkingLevel: String
    )

    private val places = listOf(
        Place(1, "Gulshan Plaza", 3),
        Place(2, "Banani Tower", 2),
        Place(3, "Motijheel Center", 1)
    )

    // sensorState 1: the car is still parked in its slot.
    private val records = listOf(
        Record("01712345678", 1, "A-2", "DHAKA-GA-11-2233", "2026-12-01 09:10", "", 1, "Level 1"),
        Record("01712345678", 3, "C-1", "DHAKA-GA-11-2233", "2026-11-28 14:00", "2026-11-28 17:30", 0, "Ground"),
        Record("01812345678", 3, "C-1", "DHAKA-KHA-22-4455", "2026-12-01 08:00", "", 1, "Ground")
    )

    private val gson = Gson()
    private val random = SecureRandom()
    private val otps = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val authUrl get() = "http://127.0.0.1:${server.address.port}/api/"
    val parkingUrl get() = authUrl + "v1/availableSpace"

    init {
        server.createContext("/api/v1/loginUser") { serve(it, "X-Token", ::loginUser) }
        server.createContext("/api/v1/checkOTP") { serve(it, "X-Token", ::checkOtp) }
        server.createContext("/api/v1/availableSpace") { serve(it, "x-api-key", ::availableSpace) }
        server.start()
    }

    /** The last OTP sent to this number, as the phone that got the SMS would read it. */
    fun otpFor(number: String): String? = otps[number]

    override fun close() = server.stop(0)

    private fun loginUser(key: String, request: JsonObject): Any? {
        val number = request.text("phoneNumber")
        if (number.length != 11 || !number.startsWith("01")) {
            return envelope(false, "Should start with 01 & require 11 digits")
        }
        val otp = String.format("%06d", random.nextInt(1_000_000))
        otps[number] = otp
        println("SMS to $number: your eParking OTP is $otp")
        return envelope(true, "OTP sent to $number")
    }

    private fun checkOtp(key: String, request: JsonObject): Any? {
        val number = request.text("phoneNumber")
        if (otps[number] != request.text("otp")) {
            return envelope(false, "The OTP does not match")
        }
        otps.remove(number)
        val token = UUID.randomUUID().toString()
        tokens[token] = number
        return envelope(true, "Logged in") + ("token" to token)
    }

    private fun availableSpace(key: String, request: JsonObject): Any? {
        if (!tokens.containsKey(key)) return null
        val parked = records.filter { it.sensorState == 1 }.groupingBy { it.placeId }.eachCount()
        val available = places.map { it to it.capacity - (parked[it.id] ?: 0) }.filter { it.second > 0 }
            .map { mapOf("available_slot" to it.second, "place_name" to it.first.name, "place_id" to it.first.id) }
        val history = records.filter { it.phoneNumber == request.text("phoneNumber") }.map { record ->
            mapOf(
                "assignedSlot" to record.assignedSlot, "carNumber" to record.carNumber,
                "carInTime" to record.carInTime, "carOutTime" to record.carOutTime,
                "sensorState" to record.sensorState, "parkingLevel" to record.parkingLevel,
                "parkingPlace" to places.first { it.id == record.placeId }.name
            )
        }
        return mapOf("success" to true, "data" to mapOf("available" to available, "history" to history))
    }

    private fun envelope(success: Boolean, message: String) = mapOf("success" to success, "message" to message)

    private fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    /** A missing key, or an answer of null, gets 401. */
    private fun serve(exchange: HttpExchange, keyHeader: String, handler: (String, JsonObject) -> Any?) {
        val key = exchange.requestHeaders.getFirst(keyHeader).orEmpty()
        val request = gson.fromJson(InputStreamReader(exchange.requestBody), JsonObject::class.java) ?: JsonObject()
        val answer = if (key.isEmpty()) null else handler(key, request)
        val bytes = gson.toJson(answer ?: envelope(false, "Unauthorized")).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 401 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
