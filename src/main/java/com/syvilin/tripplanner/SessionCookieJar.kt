/*
 * Keys cookies by name alone, so a newer cookie with the same name replaces the old one whatever
 * its domain or path; all three methods lock on the jar.
 */
package com.syvilin.tripplanner

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the server's session cookie in memory only; clear() forgets it.
 */
class SessionCookieJar : CookieJar {
    private val cookies = mutableMapOf<String, Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { this.cookies[it.name] = it }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        cookies.values.filter { it.matches(url) }

    @Synchronized
    fun clear() {
        cookies.clear()
    }
}
