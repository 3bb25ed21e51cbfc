/*
 * Seeding helpers block on runBlocking and share one ApiClient session: trip logs in as the given
 * user, and category, poi and schedule then act on that user's first listed trip, so trip must run
 * first. The top-level helpers wrap ComposeTestRule with ten-second waits for text, button lookup
 * by role, and the sign-in steps that logInWithTrip and the test classes build on.
 */
package com.syvilin.tripplanner

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in and points the app at it; sets up accounts and trips through an
 * ApiClient of its own, as another device would. A rule ahead of the activity's.
 */
class StubbedApp : ExternalResource() {
    /**
     * Created when the rule is, before the activity rule builds the activity, so the app reads
     * this base URL.
     */
    val stub = BackendStub().also { System.setProperty("tripplanner.baseUrl", it.baseUrl) }
    private val api = ApiClient()

    // The view-model factory keeps the first test's Application in a static field: each test
    // starts its app anew, as a new install.
    override fun before() = AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)

    override fun after() = stub.close()

    fun account(username: String) = runBlocking {
        val email = "$username@example.com"
        api.register(stub.baseUrl, username, email, PASSWORD)
        // !! fails set-up if the stub has no code for the address.
        api.verifyRegistration(stub.baseUrl, email, stub.codeFor(email)!!)
    }

    fun trip(username: String, name: String, start: String, end: String) = runBlocking {
        // Clears the client's session before logging in as username, so the trip is created for
        // that account.
        api.clearSession()
        api.login(stub.baseUrl, username, PASSWORD)
        api.createTrip(stub.baseUrl, CreateTripRequest(name, start, end))
    }

    fun category(name: String, emoji: String, vararg fields: CategoryField) = runBlocking {
        api.createCategory(stub.baseUrl, SaveCategoryRequest(tripId(), name, fields.toList(), emoji, "#22c55e"))
    }

    fun poi(name: String, category: String, city: String = "", lat: Double? = null, lng: Double? = null) = runBlocking {
        api.createPoi(stub.baseUrl, SavePoiRequest(tripId(), name, category, city, lat, lng))
    }

    fun schedule(poiName: String, date: String, time: String? = null, spanEnd: String? = null, arriveDate: String? = null, arriveTime: String? = null) =
        runBlocking {
            val tripId = tripId()
            // Looks the place up by name among the trip's places; first throws if no place has
            // that name.
            val poi = api.fetchPois(stub.baseUrl, tripId).first { it.name == poiName }
            api.addEvent(stub.baseUrl, AddEventRequest(tripId, date, poi.id, time, spanEnd, arriveDate, arriveTime))
        }

    /**
     * Takes the first trip in the list, so with several trips seeding goes to whichever the server
     * lists first.
     */
    private suspend fun tripId() = api.fetchTrips(stub.baseUrl).first().id

    companion object {
        const val PASSWORD = "secreto"
    }
}

/**
 * Polls for up to ten seconds for any node with the text, exactly or as a substring.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

/**
 * The Button role keeps a label from matching plain text or fields with the same words.
 */
fun hasButtonText(text: String) = hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

fun ComposeTestRule.button(text: String) = onNode(hasButtonText(text))

fun ComposeTestRule.logInWithTrip(app: StubbedApp) {
    app.account("ana")
    app.trip("ana", "Lisboa", "2025-05-01", "2025-05-04")
    logIn("ana")
    waitForText("Lisboa")
}

/**
 * Waits for the Usuario field first, so it can be called right after the activity starts.
 */
fun ComposeTestRule.logIn(username: String, password: String = StubbedApp.PASSWORD) {
    waitForText("Usuario")
    onNodeWithText("Usuario").performTextReplacement(username)
    onNodeWithText("Contraseña").performTextReplacement(password)
    button("Entrar").performClick()
}
