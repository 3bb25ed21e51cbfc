/*
 * Holds the Compose-observable state behind the trip planner screens and sends server calls
 * through ApiClient. Sign-in paths (restoreSessionIfPossible, login) set up the session and then
 * call loadTrips, which picks an active trip and hands off to loadTripData to fetch that trip's
 * categories, day schedules and POIs in parallel. Mutating actions run their API call inside
 * runBusy or runBusyBoolean, which raise isBusy, reset errorMessage and turn exceptions into a
 * message plus a false or null result, and then reload the lists they affect. SecureStore keeps a
 * remembered login for biometric sign-in. Helpers such as dayEvents, filteredPois and mapPois
 * build calendar and map views from the loaded lists without any network access.
 */
package com.syvilin.tripplanner

import android.app.Application
import androidx.biometric.BiometricManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.time.LocalDate
import java.time.YearMonth
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Public, because top-level functions in this package, such as savePoi and saveCategory, call
     * the API through it.
     */
    val api = ApiClient()
    private val secureStore = SecureStore(application)

    var username by mutableStateOf("")
    /**
     * The password stays in memory after login and is blanked only by logout.
     */
    var password by mutableStateOf("")
    var rememberPassword by mutableStateOf(false)

    /**
     * A non-null value is the only thing isAuthenticated checks.
     */
    var currentUser by mutableStateOf<SessionUser?>(null)
    var trips by mutableStateOf<List<Trip>>(emptyList())
    var categories by mutableStateOf<List<Category>>(emptyList())
    var days by mutableStateOf<List<DaySchedule>>(emptyList())
    var pois by mutableStateOf<List<Poi>>(emptyList())
    /**
     * This may hold an id that is not in trips, for example right after selectTrip with an unknown
     * id; activeTrip is then null.
     */
    var activeTripId by mutableStateOf<String?>(null)
    /**
     * Drives monthDays, and is reset to the active trip's start month whenever trips load or a
     * trip is selected.
     */
    var currentMonth by mutableStateOf(YearMonth.now())
    var poiSearch by mutableStateOf("")
    /**
     * An empty string for either filter turns that filter off in filteredPois.
     */
    var poiCategoryFilter by mutableStateOf("")
    var poiCityFilter by mutableStateOf("")
    var mapFilter by mutableStateOf<MapFilter>(MapFilter.All)
    var selectedTab by mutableStateOf(0)
    var isBusy by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)

    /**
     * True while a login is saved in SecureStore; canUseBiometrics depends on it.
     */
    var hasStoredCredentials by mutableStateOf(false)

    /**
     * Recomputed on every read by a linear search, so it follows changes to both trips and
     * activeTripId.
     */
    val activeTrip: Trip?
        get() = trips.firstOrNull { it.id == activeTripId }

    val isAuthenticated: Boolean
        get() = currentUser != null

    /**
     * Only the username is copied into the form here. The stored password is read later through
     * loadStoredCredentials. rememberPassword is switched on so that the next login keeps saving
     * credentials.
     */
    init {
        secureStore.loadLogin()?.let { stored ->
            username = stored.username
            rememberPassword = true
            hasStoredCredentials = true
        }
    }

    /**
     * Asks the server whether a session already exists. Trips are loaded only when a user comes
     * back, after which a background refresh of the trip data is also started.
     */
    suspend fun restoreSessionIfPossible() {
        runBusy {
            currentUser = api.session(fixedBaseUrl)
            if (currentUser != null) {
                loadTrips(selectFirstIfNeeded = true)
                refreshTripDataSilently()
            }
        }
    }

    suspend fun login(): Boolean {
        return login(username, password)
    }

    /**
     * Order matters. Any earlier session is cleared first. If api.login throws, nothing after it
     * runs, so no credentials are stored. currentUser is set last, so isAuthenticated becomes true
     * only after the trips have loaded. If loading fails, the method returns false and currentUser
     * is left as it was.
     */
    suspend fun login(username: String, password: String): Boolean {
        return runBusyBoolean {
            api.clearSession()
            val user = api.login(fixedBaseUrl, username, password)
            this.username = username
            this.password = password
            // Saves both username and password when remembering is on, and wipes any saved login
            // when it is off.
            if (rememberPassword) {
                secureStore.saveLogin(StoredLogin(username = username, password = password))
                hasStoredCredentials = true
            } else {
                secureStore.clearLogin()
                hasStoredCredentials = false
            }
            loadTrips(selectFirstIfNeeded = true)
            refreshTripDataSilently()
            currentUser = user
        }
    }

    suspend fun register(username: String, email: String, password: String): Boolean {
        return runBusyBoolean {
            api.register(fixedBaseUrl, username, email, password)
        }
    }

    suspend fun verifyRegistration(email: String, code: String): Boolean {
        return runBusyBoolean {
            api.verifyRegistration(fixedBaseUrl, email, code)
        }
    }

    /**
     * The session and lists are cleared only once the server logout call has returned. username is
     * kept, so the form stays filled in.
     */
    suspend fun logout() {
        runBusy {
            api.logout(fixedBaseUrl)
            api.clearSession()
            currentUser = null
            password = ""
            trips = emptyList()
            categories = emptyList()
            days = emptyList()
            pois = emptyList()
            activeTripId = null
        }
    }

    /**
     * Not wrapped in runBusy, so exceptions reach the caller. When selectFirstIfNeeded is false
     * and the current id is still present, the selection is kept. If that id has gone, activeTrip
     * is null and the earliest trip is picked. With no trips, activeTripId becomes null and
     * loadTripData returns without fetching.
     */
    suspend fun loadTrips(selectFirstIfNeeded: Boolean = false) {
        trips = api.fetchTrips(fixedBaseUrl).sortedBy { it.start }
        if (selectFirstIfNeeded || activeTrip == null) {
            activeTripId = trips.firstOrNull()?.id
        }
        activeTrip?.let { trip ->
            isoDateOrNull(trip.start)?.let { currentMonth = YearMonth.from(it) }
        }
        loadTripData()
    }

    /**
     * The three fetches run concurrently. Each is wrapped in runCatching inside supervisorScope,
     * so one failure does not cancel the others. A list is replaced only if its own fetch
     * succeeded. A failed category or day fetch keeps the old list without any message, while a
     * POI failure is rethrown after the successful results have been applied, so the calling
     * runBusy shows it.
     */
    suspend fun loadTripData() {
        supervisorScope {
            // With no active trip, all three lists are left unchanged.
            val trip = activeTrip ?: return@supervisorScope
            val categoriesDeferred = async { runCatching { api.fetchCategories(fixedBaseUrl, trip.id) } }
            val daysDeferred = async { runCatching { api.fetchDays(fixedBaseUrl, trip.id) } }
            val poisDeferred = async { runCatching { api.fetchPois(fixedBaseUrl, trip.id) } }

            val categoriesResult = categoriesDeferred.await()
            val daysResult = daysDeferred.await()
            val poisResult = poisDeferred.await()

            categoriesResult.getOrNull()?.let { categories = it }
            daysResult.getOrNull()?.let { days = it }
            poisResult.getOrNull()?.let { pois = it }

            if (poisResult.isFailure) {
                throw poisResult.exceptionOrNull() ?: IOException("No se pudieron cargar los POIs")
            }
        }
    }

    suspend fun refreshCurrentTrip() {
        runBusy {
            loadTripData()
        }
    }

    /**
     * activeTripId is set before anything is fetched. If the id is not among trips, loadTripData
     * does nothing and the previous trip's lists stay on screen.
     */
    suspend fun selectTrip(id: String) {
        activeTripId = id
        activeTrip?.let { trip ->
            isoDateOrNull(trip.start)?.let { currentMonth = YearMonth.from(it) }
        }
        refreshCurrentTrip()
    }

    /**
     * Returns true as soon as the trip is created. The days and POIs of the previous trip are
     * cleared (categories are not), and the background refresh with selectFirstIfNeeded = true
     * selects the trip with the earliest start, which is not necessarily the new one.
     */
    suspend fun createTrip(form: TripFormData): Boolean {
        return runBusyBoolean {
            api.createTrip(
                fixedBaseUrl,
                CreateTripRequest(
                    name = form.name,
                    start = form.start.isoString(),
                    end = form.end.isoString(),
                ),
            )
            currentMonth = YearMonth.from(form.start)
            days = emptyList()
            pois = emptyList()
            refreshTripsSilently(selectFirstIfNeeded = true)
        }
    }

    suspend fun updateTrip(trip: Trip, form: TripFormData): Boolean {
        return runBusyBoolean {
            api.updateTrip(
                fixedBaseUrl,
                trip.id,
                UpdateTripRequest(
                    name = form.name,
                    start = form.start.isoString(),
                    end = form.end.isoString(),
                ),
            )
            // The local copy is patched straight away so the edit shows before the background
            // refresh. The list is not re-sorted until that refresh replaces it.
            trips = trips.map {
                if (it.id == trip.id) {
                    it.copy(
                        name = form.name,
                        start = form.start.isoString(),
                        end = form.end.isoString(),
                    )
                } else {
                    it
                }
            }
            activeTripId = trip.id
            currentMonth = YearMonth.from(form.start)
            refreshTripsSilently(selectFirstIfNeeded = false)
        }
    }

    suspend fun deleteTrip(id: String): Boolean {
        return runBusyBoolean {
            api.deleteTrip(fixedBaseUrl, id)
            // If the active trip is the one being deleted, the selection moves to the first other
            // trip in the current order. For example, with trips [A, B], active A and A deleted, B
            // is selected and loadTrips keeps it.
            if (activeTripId == id) {
                activeTripId = trips.firstOrNull { it.id != id }?.id
            }
            loadTrips(selectFirstIfNeeded = activeTripId == null)
            // When no trips remain, loadTripData returns early and leaves the old lists, so they
            // are cleared here.
            if (trips.isEmpty()) {
                categories = emptyList()
                days = emptyList()
                pois = emptyList()
            }
        }
    }

    /**
     * Returns null on failure, with the reason left in errorMessage.
     */
    suspend fun fetchCollaborators(tripId: String): TripCollaboratorsResponse? {
        return runBusyResult {
            api.fetchTripCollaborators(fixedBaseUrl, tripId)
        }
    }

    suspend fun inviteCollaborator(tripId: String, email: String): Boolean {
        return runBusyBoolean {
            api.inviteCollaborator(fixedBaseUrl, tripId, email)
        }
    }

    suspend fun removeCollaborator(tripId: String, collaboratorUserId: String): Boolean {
        return runBusyBoolean {
            api.removeCollaborator(fixedBaseUrl, tripId, collaboratorUserId)
        }
    }

    /**
     * Returns false with no message when no trip is active, because that check runs before
     * runBusyBoolean.
     */
    suspend fun savePoi(id: String?, form: PoiFormData): Boolean {
        val trip = activeTrip ?: return false
        return runBusyBoolean {
            // The name is trimmed and must be non-blank, otherwise require aborts with that message.
            val name = form.name.trim()
            require(name.isNotBlank()) { "Falta el nombre del POI" }
            // A blank category falls back to the first loaded category's name, or "General" if
            // there are none. Coordinates accept a decimal comma, so "40,5" becomes 40.5, while
            // empty or unparsable text becomes null. Detail entries with blank values are dropped.
            val request = SavePoiRequest(
                tripId = trip.id,
                name = name,
                category = form.category.ifBlank { categories.firstOrNull()?.name ?: "General" },
                city = form.city,
                lat = form.lat.replace(",", ".").toDoubleOrNull(),
                lng = form.lng.replace(",", ".").toDoubleOrNull(),
                links = PoiLinks(),
                details = form.details.filterValues { value -> value.isNotBlank() },
            )
            if (id == null) {
                api.createPoi(fixedBaseUrl, request)
            } else {
                api.updatePoi(fixedBaseUrl, id, request)
            }
            loadTripData()
        }
    }

    suspend fun deletePoi(id: String): Boolean {
        return runBusyBoolean {
            api.deletePoi(fixedBaseUrl, id)
            loadTripData()
        }
    }

    suspend fun saveCategory(
        existingId: String?,
        name: String,
        emoji: String,
        color: String,
        fields: List<CategoryField>,
    ): Boolean {
        val tripId = activeTrip?.id ?: return false
        return runBusyBoolean {
            // sortOrder is rewritten from list position, so fields [a, b, c] are sent with 0, 1
            // and 2 whatever values they had before.
            val body = SaveCategoryRequest(
                tripId = tripId,
                name = name.trim(),
                emoji = emoji,
                color = color,
                fields = fields.mapIndexed { index, field -> field.copy(sortOrder = index) },
            )
            if (existingId == null) {
                api.createCategory(fixedBaseUrl, body)
            } else {
                api.updateCategory(fixedBaseUrl, existingId, body)
            }
            // The two lists are refetched one after the other. If the category fetch throws, the
            // POIs are not refetched.
            categories = api.fetchCategories(fixedBaseUrl, tripId)
            pois = api.fetchPois(fixedBaseUrl, tripId)
        }
    }

    suspend fun deleteCategory(id: String): Boolean {
        val tripId = activeTrip?.id ?: return false
        return runBusyBoolean {
            api.deleteCategory(fixedBaseUrl, id, tripId)
            categories = api.fetchCategories(fixedBaseUrl, tripId)
            pois = api.fetchPois(fixedBaseUrl, tripId)
        }
    }

    suspend fun addEvent(
        poi: Poi,
        draft: EventDraft,
    ): Boolean {
        val tripId = activeTrip?.id ?: return false
        return runBusyBoolean {
            // Blank time strings are sent as null, and optional dates go out as ISO strings or
            // null.
            api.addEvent(
                fixedBaseUrl,
                AddEventRequest(
                    tripId = tripId,
                    date = draft.date.isoString(),
                    poiId = poi.id,
                    time = draft.time.ifBlank { null },
                    spanEnd = draft.spanEnd?.isoString(),
                    arriveDate = draft.arriveDate?.isoString(),
                    arriveTime = draft.arriveTime.ifBlank { null },
                ),
            )
            loadTripData()
        }
    }

    suspend fun rescheduleEvent(
        event: VisibleCalendarEvent,
        draft: EventDraft,
    ): Boolean {
        val tripId = activeTrip?.id ?: return false
        return runBusyBoolean {
            // The event is found by originDate and POI id rather than the displayed date, so a
            // SPAN or ARRIVAL entry reschedules the day it was scheduled on.
            api.rescheduleEvent(
                fixedBaseUrl,
                RescheduleEventRequest(
                    tripId = tripId,
                    oldDate = event.originDate,
                    newDate = draft.date.isoString(),
                    poiId = event.poi.id,
                    time = draft.time.ifBlank { null },
                    spanEnd = draft.spanEnd?.isoString(),
                    arriveDate = draft.arriveDate?.isoString(),
                    arriveTime = draft.arriveTime.ifBlank { null },
                ),
            )
            loadTripData()
        }
    }

    suspend fun removeEvent(event: VisibleCalendarEvent): Boolean {
        val tripId = activeTrip?.id ?: return false
        return runBusyBoolean {
            // As in rescheduleEvent, originDate identifies the scheduled day, so removing a span
            // or arrival entry removes the whole underlying event.
            api.removeEvent(
                fixedBaseUrl,
                RemoveEventRequest(
                    tripId = tripId,
                    date = event.originDate,
                    poiId = event.poi.id,
                ),
            )
            loadTripData()
        }
    }

    /**
     * Turning the option off wipes the saved login at once. Turning it on saves nothing until the
     * next successful login.
     */
    fun updateRememberPassword(enabled: Boolean) {
        rememberPassword = enabled
        if (!enabled) {
            secureStore.clearLogin()
            hasStoredCredentials = false
        }
    }

    fun loadStoredCredentials(): StoredLogin? {
        return secureStore.loadLogin()
    }

    /**
     * Returns the specific label only when strong biometrics are available. In every other case,
     * including when no biometrics are available at all, it returns the generic label.
     */
    fun biometricLabel(): String {
        val manager = BiometricManager.from(getApplication())
        return if (manager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG,
            ) == BiometricManager.BIOMETRIC_SUCCESS
        ) {
            "Face ID / huella"
        } else if (manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            "Biometría"
        } else {
            "Biometría"
        }
    }

    /**
     * Needs both a saved login and a weak or stronger biometric that canAuthenticate reports as
     * usable.
     */
    fun canUseBiometrics(): Boolean {
        if (!hasStoredCredentials) return false
        val manager = BiometricManager.from(getApplication())
        return manager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_WEAK,
        ) == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun monthDays(): List<LocalDate> = currentMonth.gridDays()

    /**
     * Seven consecutive dates, beginning at the date returned by startOfWeek().
     */
    fun weekDays(containing: LocalDate): List<LocalDate> {
        val monday = containing.startOfWeek()
        return (0..6).map { monday.plusDays(it.toLong()) }
    }

    /**
     * Builds the calendar entries for one date from three sources. START entries come from events
     * scheduled on that day. SPAN entries come from multi-day events that started on an earlier
     * day and whose spanEnd covers the date. ARRIVAL entries come from events whose arriveDate is
     * this date. For example, an event on day 1 with spanEnd on day 3 shows as START on day 1 and
     * as SPAN on days 2 and 3. Events whose POI is not in pois are skipped.
     */
    fun dayEvents(date: LocalDate): List<VisibleCalendarEvent> {
        val isoDate = date.isoString()
        val schedule = days.firstOrNull { it.date == isoDate }
        val entries = schedule?.events.orEmpty().mapNotNull { event ->
            val poi = poi(event.poiId) ?: return@mapNotNull null
            VisibleCalendarEvent(
                id = "${poi.id}-start-$isoDate-${event.time.orEmpty()}",
                date = isoDate,
                originDate = isoDate,
                poi = poi,
                time = event.time,
                spanEnd = event.spanEnd,
                arriveDate = event.arriveDate,
                arriveTime = event.arriveTime,
                kind = VisibleEventKind.START,
            )
        }.toMutableList()

        // Every call scans the whole schedule, because spans and arrivals can come from any day.
        days.forEach { daySchedule ->
            daySchedule.events.forEach { event ->
                val poi = poi(event.poiId) ?: return@forEach
                val startDate = isoDateOrNull(daySchedule.date) ?: return@forEach
                val endDate = event.spanEnd?.let(::isoDateOrNull)
                // The range check is inclusive at both ends. The origin day is excluded here
                // because its START entry already covers it. Spans whose spanEnd is missing or
                // unparsable produce no entries.
                if (endDate != null &&
                    !date.isBefore(startDate) &&
                    !date.isAfter(endDate) &&
                    daySchedule.date != isoDate
                ) {
                    entries += VisibleCalendarEvent(
                        id = "${poi.id}-span-${daySchedule.date}-$isoDate",
                        date = isoDate,
                        originDate = daySchedule.date,
                        poi = poi,
                        time = event.time,
                        spanEnd = event.spanEnd,
                        arriveDate = event.arriveDate,
                        arriveTime = event.arriveTime,
                        kind = VisibleEventKind.SPAN,
                    )
                }
                // This check does not exclude the origin day, so an event whose arriveDate equals
                // its own day gets both a START and an ARRIVAL entry.
                if (event.arriveDate == isoDate) {
                    entries += VisibleCalendarEvent(
                        id = "${poi.id}-arrival-${daySchedule.date}-$isoDate",
                        date = isoDate,
                        originDate = daySchedule.date,
                        poi = poi,
                        time = event.time,
                        spanEnd = event.spanEnd,
                        arriveDate = event.arriveDate,
                        arriveTime = event.arriveTime,
                        kind = VisibleEventKind.ARRIVAL,
                    )
                }
            }
        }

        // SPAN entries come first. Within each rank, entries are ordered by time in minutes, with
        // ARRIVAL entries using arriveTime, so "09:30" (570) comes before "14:00" (840). Missing
        // or unparsable times sort last through Int.MAX_VALUE, and ties are broken by POI name.
        return entries.sortedWith(
            compareBy<VisibleCalendarEvent> { rank(it.kind) }
                .thenBy { minutes(if (it.kind == VisibleEventKind.ARRIVAL) it.arriveTime else it.time) ?: Int.MAX_VALUE }
                .thenBy { it.poi.name },
        )
    }

    /**
     * The search is a case-insensitive substring match on the name. Category and city must match
     * exactly. A blank value disables that condition.
     */
    fun filteredPois(): List<Poi> {
        return pois.filter { poi ->
            (poiSearch.isBlank() || poi.name.contains(poiSearch, ignoreCase = true)) &&
                (poiCategoryFilter.isBlank() || poi.category == poiCategoryFilter) &&
                (poiCityFilter.isBlank() || poi.city == poiCityFilter)
        }
    }

    /**
     * POIs with a blank category are grouped under "General". toSortedMap orders the groups by
     * natural String order, which is case-sensitive.
     */
    fun groupedPois(): List<Pair<String, List<Poi>>> {
        return filteredPois()
            .groupBy { it.category.ifBlank { "General" } }
            .toSortedMap()
            .map { it.key to it.value }
    }

    /**
     * Only POIs with both coordinates are considered. Unscheduled drops any POI that appears in
     * any day's events. DateFilter goes through dayEvents, so it includes POIs that appear on that
     * date only through a span or an arrival.
     */
    fun mapPois(): List<Poi> {
        val withCoords = pois.filter { it.lat != null && it.lng != null }
        return when (val filter = mapFilter) {
            MapFilter.All -> withCoords
            MapFilter.Unscheduled -> {
                val ids = scheduledPoiIds()
                withCoords.filter { it.id !in ids }
            }
            is MapFilter.DateFilter -> {
                val ids = dayEvents(filter.date).map { it.poi.id }.toSet()
                withCoords.filter { it.id in ids }
            }
        }
    }

    /**
     * Events with a null poiId are dropped.
     */
    fun scheduledPoiIds(): Set<String> {
        return days.flatMap { it.events }.mapNotNull { it.poiId }.toSet()
    }

    fun poi(id: String?): Poi? {
        return pois.firstOrNull { it.id == id }
    }

    fun category(name: String): Category? {
        return categories.firstOrNull { it.name == name }
    }

    fun categoryEmoji(name: String): String {
        return category(name)?.emoji.orEmpty()
    }

    /**
     * An unknown category uses the fallback color string before parsing.
     */
    fun categoryColor(name: String): Long {
        return parseColor(category(name)?.color ?: "#7c3aed")
    }

    /**
     * Returns the input unchanged when it does not parse as an ISO date.
     */
    fun formattedDate(iso: String): String {
        return isoDateOrNull(iso)?.displayText() ?: iso
    }

    fun tripBoundsDescription(): String {
        val trip = activeTrip ?: return ""
        return "${formattedDate(trip.start)} - ${formattedDate(trip.end)}"
    }

    fun consumeError() {
        errorMessage = null
    }

    /**
     * isBusy is reset in finally on success, failure and cancellation alike. A throwable with no
     * message shows the generic text.
     */
    private suspend fun runBusy(block: suspend () -> Unit) {
        isBusy = true
        errorMessage = null
        try {
            block()
        } catch (cancellation: CancellationException) {
            // Cancelled work ends quietly without an error message.
        } catch (throwable: Throwable) {
            errorMessage = throwable.message ?: "Error inesperado"
        } finally {
            isBusy = false
        }
    }

    /**
     * Returns null on both error and cancellation, so a block that legitimately returns null
     * cannot be told apart from a failure.
     */
    private suspend fun <T> runBusyResult(block: suspend () -> T): T? {
        isBusy = true
        errorMessage = null
        return try {
            block()
        } catch (cancellation: CancellationException) {
            null
        } catch (throwable: Throwable) {
            errorMessage = throwable.message ?: "Error inesperado"
            null
        } finally {
            isBusy = false
        }
    }

    /**
     * Yields true only if the block finishes without throwing; any exception or cancellation gives
     * false.
     */
    private suspend fun runBusyBoolean(block: suspend () -> Unit): Boolean {
        return runBusyResult {
            block()
            true
        } ?: false
    }

    /**
     * Launches in viewModelScope and returns at once. Failures are swallowed by runCatching and
     * never reach errorMessage or isBusy. It uses the same selection rules as loadTrips, then
     * hands off to refreshTripDataSilently, which starts a second coroutine.
     */
    private fun refreshTripsSilently(selectFirstIfNeeded: Boolean) {
        viewModelScope.launch {
            runCatching {
                trips = api.fetchTrips(fixedBaseUrl).sortedBy { it.start }
                if (selectFirstIfNeeded || activeTrip == null) {
                    activeTripId = trips.firstOrNull()?.id
                }
                activeTrip?.let { trip ->
                    isoDateOrNull(trip.start)?.let { currentMonth = YearMonth.from(it) }
                }
                refreshTripDataSilently()
            }
        }
    }

    /**
     * tripId is captured when the call is made. The fetches run one after another, so if days
     * fails, categories has already been replaced while days and pois stay unchanged, and no error
     * is reported.
     */
    fun refreshTripDataSilently() {
        val tripId = activeTrip?.id ?: return
        viewModelScope.launch {
            runCatching {
                categories = api.fetchCategories(fixedBaseUrl, tripId)
                days = api.fetchDays(fixedBaseUrl, tripId)
                pois = api.fetchPois(fixedBaseUrl, tripId)
            }
        }
    }

    /**
     * SPAN ranks 0 and every other kind ranks 1, which puts spans ahead of START and ARRIVAL
     * entries.
     */
    private fun rank(kind: VisibleEventKind): Int {
        return when (kind) {
            VisibleEventKind.SPAN -> 0
            else -> 1
        }
    }

    /**
     * Accepts only "H:M" with two integer parts, so "9:05" gives 545 while "09:30:00" gives null.
     * Hours are not range-checked, so "25:00" gives 1500.
     */
    private fun minutes(value: String?): Int? {
        if (value.isNullOrBlank()) return null
        val parts = value.split(":")
        if (parts.size != 2) return null
        val hours = parts[0].toIntOrNull() ?: return null
        val mins = parts[1].toIntOrNull() ?: return null
        return hours * 60 + mins
    }

    companion object {
        // The JVM system property tripplanner.baseUrl points the app at another server.
        val fixedBaseUrl: String
            get() = System.getProperty("tripplanner.baseUrl") ?: "https://trip-planner.example"
    }
}

/**
 * Strips "#", parses the rest as hex and forces full alpha, so "#112233" becomes 0xFF112233. An
 * eight-digit value loses its own alpha, and anything unparsable falls back to the fixed constant.
 */
private fun parseColor(value: String): Long =
	value.removePrefix("#").toLongOrNull(16)?.or(0xFF000000L) ?: 0xFF7C3AEDL
