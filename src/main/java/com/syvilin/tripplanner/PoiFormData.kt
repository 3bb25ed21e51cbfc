/*
 * Holds a point-of-interest form's editable fields as mutable strings, coordinates included, each
 * starting empty.
 */
package com.syvilin.tripplanner

data class PoiFormData(
    var name: String = "",
    var category: String = "",
    var city: String = "",
    var country: String = "",
    var lat: String = "",
    var lng: String = "",
    var notes: String = "",
    var details: Map<String, String> = mutableMapOf(),
    var url: String = "",
    var address: String = "",
    var contact: String = "",
)
