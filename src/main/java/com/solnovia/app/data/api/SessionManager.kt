package com.solnovia.app.data.api

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf

/** The logged-in user's phone number and the chosen language, kept in SharedPreferences. */
class SessionManager(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("solnovia_session", Context.MODE_PRIVATE)

    val phoneNumber: String?
        get() = prefs.getString(KEY_PHONE, null)

    // Snapshot state, so the screens that read the language recompose when it is switched.
    private val languageState = mutableStateOf(prefs.getString(KEY_LANGUAGE, "en") ?: "en")
    var language: String
        get() = languageState.value
        set(value) {
            languageState.value = value
            prefs.edit().putString(KEY_LANGUAGE, value).apply()
        }

    fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_LOGGED_IN, false)

    fun saveLoginSession(phone: String) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, true).putString(KEY_PHONE, phone).apply()
    }

    /** Forgets the login; the language choice stays. */
    fun clearSession() {
        prefs.edit().remove(KEY_LOGGED_IN).remove(KEY_PHONE).apply()
    }

    private companion object {
        const val KEY_LOGGED_IN = "is_logged_in"
        const val KEY_PHONE = "phone_number"
        const val KEY_LANGUAGE = "language"
    }
}
