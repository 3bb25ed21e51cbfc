package com.syvilin.tripplanner

/**
 * Private to this file; each label holds the mode's Spanish text.
 */
private enum class AuthMode(val label: String) {
    LOGIN("Entrar"), REGISTER("Registro"), VERIFY("Verificar")
}
