/*
 * Stand-in for Trip Planner's backend, which these machines don't have. A small in-memory server on a
 * free loopback port, on the JDK's com.sun.net.httpserver, answering the paths, verbs and bodies that
 * ApiClient uses, with the app's own request and response classes. The sign-up code that the real
 * server sends by email is printed on standard output, and codeFor(email) hands it to a test.
 */
package com.syvilin.tripplanner

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import kotlin.random.Random
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BackendStub : AutoCloseable {
    private class Account(val id: String, val username: String, val email: String, val password: String, val code: String) {
        var verified = false
    }

    private class StubTrip(var trip: Trip, val ownerId: String) {
        val collaboratorIds = mutableListOf<String>()
        val invitations = mutableListOf<TripInvitation>()
    }

    private class Refusal(val status: Int, message: String) : Exception(message)

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val accounts = mutableListOf<Account>()
    private val sessions = mutableMapOf<String, String>()
    private val trips = mutableListOf<StubTrip>()
    private val categories = mutableListOf<Pair<String, Category>>()
    private val pois = mutableListOf<Poi>()
    private val days = mutableListOf<DaySchedule>()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** The code "sent by email" to an account that signed up with that email. */
    fun codeFor(email: String): String? = accounts.firstOrNull { it.email == email }?.code

    override fun close() = server.stop(0)

    private fun id(prefix: String) = "$prefix${nextId++}"

    private fun handle(exchange: HttpExchange) {
        try {
            route(exchange)
        } catch (refusal: Refusal) {
            send(exchange, refusal.status, json.encodeToString(mapOf("error" to refusal.message)))
        } catch (malformed: SerializationException) {
            send(exchange, 400, json.encodeToString(mapOf("error" to "Petición inválida")))
        }
    }

    private fun route(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val query = form(exchange.requestURI.rawQuery.orEmpty())
        val body = exchange.requestBody.readBytes().decodeToString()
        val token = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }
            .map { it.trim() }.firstOrNull { it.startsWith("session=") }?.removePrefix("session=")
        val user = sessions[token]?.let { userId -> accounts.first { it.id == userId } }
        val segments = path.trim('/').split("/")

        when {
            method == "POST" && path == "/login" -> {
                val fields = form(body)
                val account = accounts.firstOrNull { it.username == fields["username"] && it.password == fields["password"] && it.verified }
                if (account == null) return redirect(exchange, "/login?error=1")
                val newToken = UUID.randomUUID().toString()
                sessions[newToken] = account.id
                exchange.responseHeaders.add("Set-Cookie", "session=$newToken; Path=/; HttpOnly")
                return redirect(exchange, "/")
            }
            method == "POST" && path == "/logout" -> {
                sessions.remove(token)
                return redirect(exchange, "/login")
            }
            !path.startsWith("/api/") -> return send(exchange, 200, "<html><body>Trip Planner</body></html>", "text/html")
            method == "GET" && path == "/api/session" ->
                return ok(exchange, SessionResponse(user?.let { SessionUser(it.id, it.username) }))
            method == "POST" && path == "/api/register" -> {
                val request = json.decodeFromString<RegisterRequest>(body)
                if (request.username.isBlank() || request.email.isBlank() || request.password.isBlank()) {
                    throw Refusal(400, "Faltan datos")
                }
                if (accounts.any { it.username == request.username || it.email == request.email }) {
                    throw Refusal(409, "El usuario o el email ya existen")
                }
                val code = "%06d".format(Random.nextInt(1_000_000))
                accounts += Account(id("u"), request.username, request.email, request.password, code)
                println("Código de verificación para ${request.email}: $code")
                return ok(exchange, StatusResponse(ok = true))
            }
            method == "POST" && path == "/api/register/verify" -> {
                val request = json.decodeFromString<VerifyRegistrationRequest>(body)
                val account = accounts.firstOrNull { it.email == request.email && it.code == request.code }
                    ?: throw Refusal(400, "Código incorrecto")
                account.verified = true
                return ok(exchange, StatusResponse(ok = true))
            }
        }
        if (user == null) throw Refusal(401, "No hay sesión")

        when {
            path == "/api/trips" && method == "GET" ->
                ok(exchange, trips.filter { user.id == it.ownerId || user.id in it.collaboratorIds }.map { shown(it, user) })
            path == "/api/trips" && method == "POST" -> {
                val request = json.decodeFromString<CreateTripRequest>(body)
                val stored = StubTrip(Trip(id("t"), request.name, request.start, request.end), user.id)
                trips += stored
                ok(exchange, shown(stored, user))
            }
            segments.size == 3 && segments[1] == "trips" -> {
                val stored = ownedTrip(segments[2], user)
                if (method == "DELETE") {
                    trips -= stored
                    categories.removeAll { it.first == stored.trip.id }
                    pois.removeAll { it.tripId == stored.trip.id }
                    days.removeAll { it.tripId == stored.trip.id }
                    return ok(exchange, StatusResponse(ok = true))
                }
                val request = json.decodeFromString<UpdateTripRequest>(body)
                stored.trip = stored.trip.copy(name = request.name, start = request.start, end = request.end)
                ok(exchange, shown(stored, user))
            }
            segments.size == 4 && segments[3] == "collaborators" -> {
                val stored = memberTrip(segments[2], user)
                val owner = accounts.first { it.id == stored.ownerId }
                ok(
                    exchange,
                    TripCollaboratorsResponse(
                        owner = TripOwnerSummary(owner.id, owner.username),
                        collaborators = stored.collaboratorIds.map { userId ->
                            accounts.first { it.id == userId }.let { TripCollaborator(it.id, it.username, it.email) }
                        },
                        invitations = stored.invitations,
                    ),
                )
            }
            segments.size == 4 && segments[3] == "invitations" -> {
                val stored = ownedTrip(segments[2], user)
                val email = json.decodeFromString<InviteCollaboratorRequest>(body).email.trim()
                if (email.isBlank()) throw Refusal(400, "Falta el email del colaborador")
                val invited = accounts.firstOrNull { it.email == email && it.verified }
                when {
                    invited?.id == stored.ownerId -> throw Refusal(400, "El propietario ya está en el viaje")
                    invited != null -> if (invited.id !in stored.collaboratorIds) stored.collaboratorIds += invited.id
                    stored.invitations.none { it.email == email } ->
                        stored.invitations += TripInvitation(id("i"), email, "pending", Instant.now().toString())
                }
                ok(exchange, StatusResponse(ok = true))
            }
            segments.size == 6 && segments[3] == "collaborators" && segments[5] == "remove" -> {
                val stored = ownedTrip(segments[2], user)
                if (!stored.collaboratorIds.remove(segments[4])) throw Refusal(404, "No es colaborador del viaje")
                ok(exchange, StatusResponse(ok = true))
            }
            path == "/api/categories" && method == "GET" -> {
                val tripId = memberTrip(query["tripId"], user).trip.id
                ok(exchange, categories.filter { it.first == tripId }.map { it.second })
            }
            path == "/api/categories" && method == "POST" -> {
                val request = json.decodeFromString<SaveCategoryRequest>(body)
                val tripId = memberTrip(request.tripId, user).trip.id
                if (request.name.isBlank()) throw Refusal(400, "Falta el nombre de la categoría")
                val category = Category(
                    id("c"), request.name, request.emoji, request.color,
                    sortOrder = categories.count { it.first == tripId }, fields = request.fields,
                )
                categories += tripId to category
                ok(exchange, category)
            }
            segments.size == 3 && segments[1] == "categories" -> {
                val index = categories.indexOfFirst { it.second.id == segments[2] }
                if (index < 0) throw Refusal(404, "No existe la categoría")
                val (tripId, old) = categories[index]
                memberTrip(tripId, user)
                if (method == "DELETE") {
                    categories.removeAt(index)
                    pois.replaceAll { if (it.tripId == tripId && it.category == old.name) it.copy(category = "") else it }
                    return ok(exchange, StatusResponse(ok = true))
                }
                val request = json.decodeFromString<SaveCategoryRequest>(body)
                if (request.name.isBlank()) throw Refusal(400, "Falta el nombre de la categoría")
                val category = old.copy(name = request.name, emoji = request.emoji, color = request.color, fields = request.fields)
                categories[index] = tripId to category
                pois.replaceAll { if (it.tripId == tripId && it.category == old.name) it.copy(category = request.name) else it }
                ok(exchange, category)
            }
            path == "/api/pois" && method == "GET" -> {
                val tripId = memberTrip(query["tripId"], user).trip.id
                ok(exchange, pois.filter { it.tripId == tripId })
            }
            path == "/api/pois" && method == "POST" -> {
                val request = json.decodeFromString<SavePoiRequest>(body)
                memberTrip(request.tripId, user)
                val poi = Poi(id("p"), request.tripId, request.name, request.category).updated(request)
                pois += poi
                ok(exchange, poi)
            }
            segments.size == 3 && segments[1] == "pois" -> {
                val index = pois.indexOfFirst { it.id == segments[2] }
                if (index < 0) throw Refusal(404, "No existe el POI")
                val poi = pois[index]
                memberTrip(poi.tripId, user)
                if (method == "DELETE") {
                    pois.removeAt(index)
                    removeEvents(poi.tripId, poi.id)
                    return ok(exchange, StatusResponse(ok = true))
                }
                pois[index] = poi.updated(json.decodeFromString<SavePoiRequest>(body))
                ok(exchange, pois[index])
            }
            path == "/api/days" && method == "GET" -> {
                val tripId = memberTrip(query["tripId"], user).trip.id
                ok(exchange, days.filter { it.tripId == tripId && it.events.isNotEmpty() }.sortedBy { it.date })
            }
            path == "/api/days/add" -> {
                val request = json.decodeFromString<AddEventRequest>(body)
                scheduled(request.tripId, request.poiId, user)
                // A POI has one visit: adding it again moves it.
                removeEvents(request.tripId, request.poiId)
                addEvent(request.tripId, request.date, TripEvent(request.poiId, request.time, request.spanEnd, request.arriveDate, request.arriveTime))
                ok(exchange, StatusResponse(ok = true))
            }
            path == "/api/days/reschedule" -> {
                val request = json.decodeFromString<RescheduleEventRequest>(body)
                scheduled(request.tripId, request.poiId, user)
                val old = removeEvent(request.tripId, request.oldDate, request.poiId)
                addEvent(request.tripId, request.newDate, old.copy(time = request.time, spanEnd = request.spanEnd, arriveDate = request.arriveDate, arriveTime = request.arriveTime))
                ok(exchange, StatusResponse(ok = true))
            }
            path == "/api/days/remove" -> {
                val request = json.decodeFromString<RemoveEventRequest>(body)
                scheduled(request.tripId, request.poiId, user)
                removeEvent(request.tripId, request.date, request.poiId)
                ok(exchange, StatusResponse(ok = true))
            }
            else -> throw Refusal(404, "No existe $method $path")
        }
    }

    private fun shown(stored: StubTrip, user: Account) = stored.trip.copy(
        ownerUserId = stored.ownerId,
        ownerUsername = accounts.first { it.id == stored.ownerId }.username,
        isOwner = stored.ownerId == user.id,
    )

    private fun memberTrip(id: String?, user: Account): StubTrip =
        trips.firstOrNull { it.trip.id == id && (it.ownerId == user.id || user.id in it.collaboratorIds) }
            ?: throw Refusal(404, "No existe el viaje")

    private fun ownedTrip(id: String, user: Account): StubTrip =
        memberTrip(id, user).also { if (it.ownerId != user.id) throw Refusal(403, "Solo el propietario puede cambiar el viaje") }

    private fun scheduled(tripId: String, poiId: String, user: Account) {
        memberTrip(tripId, user)
        if (pois.none { it.id == poiId && it.tripId == tripId }) throw Refusal(404, "No existe el POI")
    }

    private fun Poi.updated(request: SavePoiRequest): Poi {
        if (request.name.isBlank()) throw Refusal(400, "Falta el nombre del POI")
        return copy(
            name = request.name, category = request.category, city = request.city,
            lat = request.lat, lng = request.lng, links = request.links, details = request.details,
        )
    }

    private fun addEvent(tripId: String, date: String, event: TripEvent) {
        val index = days.indexOfFirst { it.tripId == tripId && it.date == date }
        if (index < 0) days += DaySchedule(tripId, date, listOf(event)) else days[index] = days[index].copy(events = days[index].events + event)
    }

    private fun removeEvent(tripId: String, date: String, poiId: String): TripEvent {
        val index = days.indexOfFirst { it.tripId == tripId && it.date == date }
        val event = days.getOrNull(index)?.events?.firstOrNull { it.poiId == poiId } ?: throw Refusal(404, "No hay visita ese día")
        days[index] = days[index].copy(events = days[index].events - event)
        return event
    }

    private fun removeEvents(tripId: String, poiId: String) {
        days.replaceAll { day -> if (day.tripId == tripId) day.copy(events = day.events.filter { it.poiId != poiId }) else day }
    }

    private fun form(text: String): Map<String, String> = text.split("&").filter { "=" in it }.associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private inline fun <reified T> ok(exchange: HttpExchange, value: T) = send(exchange, 200, json.encodeToString(value))

    private fun redirect(exchange: HttpExchange, location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun send(exchange: HttpExchange, status: Int, text: String, type: String = "application/json") {
        val bytes = text.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
