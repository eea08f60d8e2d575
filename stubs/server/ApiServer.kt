// Stand-in for the app's API server, which can't be had here: an HTTP server on loopback that
// answers the four endpoints the app calls from the data file beside it (api-data.json), keeps the
// bookings it is sent, and refuses an unknown or missing token.
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class ApiServer(dataFile: File = File("stubs/server/api-data.json")) {

    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    val bookings = mutableListOf<JsonObject>()

    private class Refused : Exception()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl get() = "http://localhost:${server.address.port}/"

    init {
        answer("api/app/openTime") { data.getAsJsonObject("apps").get(it.text("app_id")) }
        answer("api/user/channel") { body ->
            data.getAsJsonObject("channels").get(body.text("code"))?.let { channel -> JsonArray().apply { add(channel) } }
        }
        answer("api/user/detail") { user(it) }
        answer("api/engineer/index") { body ->
            val booking = JsonObject()
            booking.add("user", user(body).get("id"))
            for (key in listOf("mobile", "qq", "content")) booking.addProperty(key, body.text(key))
            bookings.add(booking)
            booking
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun JsonObject.text(key: String) = get(key)?.asString

    private fun user(body: JsonObject) =
        body.text("token")?.let { data.getAsJsonObject("users").getAsJsonObject(it) } ?: throw Refused()

    private fun answer(path: String, handle: (JsonObject) -> JsonElement?) {
        server.createContext("/$path") { exchange ->
            val body = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
            val answer = JsonObject()
            val status = try {
                answer.add("data", handle(body))
                200
            } catch (e: Refused) {
                answer.addProperty("msg", "token invalid")
                401
            }
            answer.addProperty("code", status)
            val bytes = answer.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}
