/*
 * Wraps the trip planner's HTTP API in suspend functions built on OkHttp and
 * kotlinx.serialization. Each public call builds a path and an optional JSON body, then hands them
 * to request, which builds the OkHttp request. execute runs it on the IO dispatcher, and validate
 * turns failures into IOException before the body text is returned for decoding. Both OkHttp
 * clients share one SessionCookieJar, so the login form post and the later JSON calls go through
 * the same cookie store, which clearSession empties.
 */
package com.syvilin.tripplanner

import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class ApiClient {
    /**
     * Starts from the default Json settings but ignores unknown keys, so extra server fields do
     * not fail decoding into the data classes.
     */
    private val json = Json(from = Json) { ignoreUnknownKeys = true }
    /**
     * A single jar is passed to the builder, and noRedirectClient is derived with newBuilder, so
     * both clients use the same cookies.
     */
    private val cookieJar = SessionCookieJar()
    private val client = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .followRedirects(true)
        .followSslRedirects(true)
        .build()
    /**
     * Here a 3xx reply is returned as is, and validate treats it as non-success, so it becomes an
     * IOException instead of a page parsed as JSON.
     */
    private val noRedirectClient = client.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    fun clearSession() {
        cookieJar.clear()
    }

    /**
     * Returns null when the decoded SessionResponse carries no user; a 401 throws in validate
     * before decoding.
     */
    suspend fun session(baseUrl: String): SessionUser? {
        val payload = request(baseUrl, "/api/session", "GET")
        return json.decodeFromString<SessionResponse>(payload).user
    }

    /**
     * Posts an HTML-style form to /login rather than a JSON endpoint, follows its redirects and
     * discards the reply. Success is judged only by the follow-up session call, which must return
     * a user.
     */
    suspend fun login(baseUrl: String, username: String, password: String): SessionUser {
        // Form encoding; for example, username "a b&c" is sent as "a+b%26c".
        val body = "username=${urlEncode(username)}&password=${urlEncode(password)}"
        val request = Request.Builder()
            .url("${baseUrl.trimEnd('/')}/login")
            .post(body.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType()))
            .header("Accept", "text/html,application/json")
            .build()
        execute(request, allowRedirect = true)
        return session(baseUrl) ?: throw IOException("No se pudo recuperar la sesión")
    }

    suspend fun register(baseUrl: String, username: String, email: String, password: String): StatusResponse {
        val payload = json.encodeToString(RegisterRequest(username, email, password))
        return json.decodeFromString(
            request(baseUrl, "/api/register", "POST", payload),
        )
    }

    suspend fun verifyRegistration(baseUrl: String, email: String, code: String): StatusResponse {
        val payload = json.encodeToString(VerifyRegistrationRequest(email, code))
        return json.decodeFromString(
            request(baseUrl, "/api/register/verify", "POST", payload),
        )
    }

    /**
     * Sends an empty body with no media type because OkHttp requires a body on POST; redirects are
     * followed as for login.
     */
    suspend fun logout(baseUrl: String) {
        val request = Request.Builder()
            .url("${baseUrl.trimEnd('/')}/logout")
            .post("".toRequestBody(null))
            .build()
        execute(request, allowRedirect = true)
    }

    suspend fun fetchTrips(baseUrl: String): List<Trip> =
        json.decodeFromString(request(baseUrl, "/api/trips", "GET"))

    /**
     * The response body is not decoded, so only validate's status check decides success.
     */
    suspend fun createTrip(baseUrl: String, payload: CreateTripRequest) {
        request(baseUrl, "/api/trips", "POST", json.encodeToString(payload))
    }

    suspend fun updateTrip(baseUrl: String, id: String, payload: UpdateTripRequest) {
        request(baseUrl, "/api/trips/$id", "PATCH", json.encodeToString(payload))
    }

    suspend fun deleteTrip(baseUrl: String, id: String) {
        request(baseUrl, "/api/trips/$id", "DELETE")
    }

    suspend fun fetchTripCollaborators(baseUrl: String, tripId: String): TripCollaboratorsResponse =
        json.decodeFromString(request(baseUrl, "/api/trips/$tripId/collaborators", "GET"))

    suspend fun inviteCollaborator(baseUrl: String, tripId: String, email: String): StatusResponse =
        json.decodeFromString(
            request(
                baseUrl,
                "/api/trips/$tripId/invitations",
                "POST",
                json.encodeToString(InviteCollaboratorRequest(email)),
            ),
        )

    /**
     * The body is the JSON "{}", so it takes the JSON branch in request with a Content-Type
     * header.
     */
    suspend fun removeCollaborator(baseUrl: String, tripId: String, collaboratorUserId: String): StatusResponse =
        json.decodeFromString(
            request(
                baseUrl,
                "/api/trips/$tripId/collaborators/$collaboratorUserId/remove",
                "POST",
                json.encodeToString(emptyMap<String, String>()),
            ),
        )

    suspend fun fetchCategories(baseUrl: String, tripId: String?): List<Category> {
        // When tripId is null there is no query; for example, "t 1" becomes "?tripId=t+1".
        val query = tripId?.let { "?tripId=${urlEncode(it)}" } ?: ""
        return json.decodeFromString(request(baseUrl, "/api/categories$query", "GET"))
    }

    suspend fun createCategory(baseUrl: String, payload: SaveCategoryRequest): Category =
        json.decodeFromString(
            request(baseUrl, "/api/categories", "POST", json.encodeToString(payload)),
        )

    suspend fun updateCategory(baseUrl: String, id: String, payload: SaveCategoryRequest): Category =
        json.decodeFromString(
            request(baseUrl, "/api/categories/$id", "PATCH", json.encodeToString(payload)),
        )

    /**
     * Uses the same optional tripId query as fetchCategories.
     */
    suspend fun deleteCategory(baseUrl: String, id: String, tripId: String?) {
        val query = tripId?.let { "?tripId=${urlEncode(it)}" } ?: ""
        request(baseUrl, "/api/categories/$id$query", "DELETE")
    }

    suspend fun fetchDays(baseUrl: String, tripId: String): List<DaySchedule> =
        json.decodeFromString(request(baseUrl, "/api/days?tripId=${urlEncode(tripId)}", "GET"))

    /**
     * The reply is decoded into StatusResponse and then dropped, so a 2xx body that does not fit
     * StatusResponse still throws.
     */
    suspend fun addEvent(baseUrl: String, payload: AddEventRequest) {
        json.decodeFromString<StatusResponse>(
            request(baseUrl, "/api/days/add", "POST", json.encodeToString(payload)),
        )
    }

    suspend fun rescheduleEvent(baseUrl: String, payload: RescheduleEventRequest) {
        json.decodeFromString<StatusResponse>(
            request(baseUrl, "/api/days/reschedule", "POST", json.encodeToString(payload)),
        )
    }

    suspend fun removeEvent(baseUrl: String, payload: RemoveEventRequest) {
        json.decodeFromString<StatusResponse>(
            request(baseUrl, "/api/days/remove", "POST", json.encodeToString(payload)),
        )
    }

    suspend fun fetchPois(baseUrl: String, tripId: String): List<Poi> =
        json.decodeFromString(request(baseUrl, "/api/pois?tripId=${urlEncode(tripId)}", "GET"))

    suspend fun createPoi(baseUrl: String, payload: SavePoiRequest) {
        request(baseUrl, "/api/pois", "POST", json.encodeToString(payload))
    }

    suspend fun updatePoi(baseUrl: String, id: String, payload: SavePoiRequest) {
        json.decodeFromString<StatusResponse>(
            request(baseUrl, "/api/pois/$id", "PATCH", json.encodeToString(payload)),
        )
    }

    suspend fun deletePoi(baseUrl: String, id: String) {
        request(baseUrl, "/api/pois/$id", "DELETE")
    }

    private suspend inline fun <reified T> requestJson(
        baseUrl: String,
        path: String,
        method: String,
    ): T = json.decodeFromString<T>(request(baseUrl, path, method, null))

    private suspend inline fun <reified T, reified B> requestJson(
        baseUrl: String,
        path: String,
        method: String,
        body: B,
    ): T {
        val payload = json.encodeToString(body)
        return json.decodeFromString<T>(request(baseUrl, path, method, payload))
    }

    /**
     * Joins baseUrl and path after trimming trailing slashes from baseUrl, so "host/" plus
     * "/api/trips" gives "host/api/trips". Every call here uses the non-redirecting client.
     */
    private suspend fun request(
        baseUrl: String,
        path: String,
        method: String,
        body: String? = null,
    ): String {
        val requestBuilder = Request.Builder()
            .url("${baseUrl.trimEnd('/')}$path")
            .header("Accept", "application/json")

        // Only a non-GET call with a body gets the JSON body and header; a body passed with GET is
        // ignored.
        if (body != null && method != "GET") {
            requestBuilder
                .header("Content-Type", "application/json")
                .method(method, body.toRequestBody("application/json".toMediaType()))
        } else {
            // GET must carry a null body in OkHttp, while PATCH, POST and DELETE without a payload
            // get an empty body with no media type.
            requestBuilder.method(method, if (method == "GET") null else "".toRequestBody(null))
        }

        return execute(requestBuilder.build(), allowRedirect = false)
    }

    // API calls use the client that does not follow redirects; login and logout use the redirecting one.
    private suspend fun execute(request: Request, allowRedirect: Boolean): String =
        withContext(Dispatchers.IO) {
            val selectedClient = if (allowRedirect) client else noRedirectClient
            // use closes the response after the body has been read, including when validate
            // throws.
            selectedClient.newCall(request).execute().use { response ->
                validate(response)
                response.body.string()
            }
        }

    /**
     * 401 is checked first, so an expired session always gives the fixed session message whatever
     * the body says.
     */
    private fun validate(response: Response) {
        if (response.code == 401) {
            throw IOException("La sesión no es válida o ha caducado.")
        }

        if (!response.isSuccessful) {
            // peekBody with Long.MAX_VALUE copies the whole error body without consuming it.
            val message = response.peekBody(Long.MAX_VALUE).string()
            // Prefer the server's "error" or "message" field, falling back to the raw body.
            val parsed = runCatching {
                // If the body is not a JSON object, or the field is not a primitive, runCatching
                // yields null and the raw body is used. For example, {"error":"x"} gives "x",
                // plain text "oops" gives "oops", and a blank body gives the generic
                // invalid-response message.
                val root = json.parseToJsonElement(message).jsonObject
                root["error"]?.jsonPrimitive?.content ?: root["message"]?.jsonPrimitive?.content
            }.getOrNull()
            throw IOException(parsed ?: message.ifBlank { "Respuesta inválida del servidor." })
        }
    }
}


// URLEncoder.encode usa el criterio de formularios ('+' para espacios).
private fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")
