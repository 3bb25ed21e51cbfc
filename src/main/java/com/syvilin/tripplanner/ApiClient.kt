package com.syvilin.tripplanner

import java.net.URLEncoder

// URLEncoder.encode usa el criterio de formularios ('+' para espacios).
private fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8")
