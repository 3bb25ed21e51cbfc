/*
 * Persists one remembered login as JSON under a single key in private SharedPreferences, so each
 * save replaces the previous one and clearLogin drops it.
 */
package com.syvilin.tripplanner

import android.content.Context
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Keeps the remembered login as StoredLogin's JSON in the app's private SharedPreferences.
 */
class SecureStore(context: Context) {
    private val preferences = context.getSharedPreferences("secure_store", Context.MODE_PRIVATE)

    /**
     * Null when nothing is saved; a stored string that is not StoredLogin JSON makes decoding
     * throw.
     */
    fun loadLogin(): StoredLogin? =
        preferences.getString(LOGIN_KEY, null)?.let { Json.decodeFromString<StoredLogin>(it) }

    fun saveLogin(login: StoredLogin) {
        preferences.edit().putString(LOGIN_KEY, Json.encodeToString(login)).apply()
    }

    fun clearLogin() {
        preferences.edit().remove(LOGIN_KEY).apply()
    }

    private companion object {
        const val LOGIN_KEY = "login"
    }
}
