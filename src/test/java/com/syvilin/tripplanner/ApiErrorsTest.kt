/*
 * Checks that MainViewModel puts the server's refusal text, or a fixed session message, in
 * errorMessage. Each instance starts a fresh BackendStub and points the app at it through a system
 * property before the view model is built.
 */
package com.syvilin.tripplanner

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiErrorsTest {
    /**
     * Declared before viewModel so the property is already set when the view model is created.
     */
    private val stub = BackendStub().also { System.setProperty("tripplanner.baseUrl", it.baseUrl) }
    private val viewModel = MainViewModel(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = stub.close()

    @Test
    fun refusedCallShowsTheServersErrorText() = runBlocking {
        assertTrue(viewModel.register("ana", "ana@example.com", "secreto"))
        // A second registration with the same username is refused.
        assertFalse(viewModel.register("ana", "otra@example.com", "secreto"))
        assertEquals("El usuario o el email ya existen", viewModel.errorMessage)
        assertFalse(viewModel.verifyRegistration("ana@example.com", "no-code"))
        assertEquals("Código incorrecto", viewModel.errorMessage)
    }

    @Test
    fun callWithoutSessionShowsTheSessionMessage() = runBlocking {
        assertNull(viewModel.fetchCollaborators("t1"))
        assertEquals("La sesión no es válida o ha caducado.", viewModel.errorMessage)
    }
}
