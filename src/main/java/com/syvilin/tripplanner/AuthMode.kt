package com.syvilin.tripplanner

/**
 * Each label holds the mode's Spanish text.
 */
enum class AuthMode(val label: String) {
    LOGIN("Entrar"), REGISTER("Registro"), VERIFY("Verificar")
}
