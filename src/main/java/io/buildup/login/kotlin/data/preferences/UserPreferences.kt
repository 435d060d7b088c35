/*
 * Keeps one User as JSON under a single key in a SecurePreferences store, along with a separate
 * boolean new-user flag. storeUser overwrites any earlier user, and isConnected only checks that
 * the key exists, so clearUser is what ends a session.
 */
package io.buildup.login.kotlin.data.preferences

import android.content.Context

import buildup.util.SecurePreferences

import com.google.gson.GsonBuilder

import io.buildup.login.kotlin.data.repository.UserPreferencesRepository
import io.buildup.login.kotlin.domain.model.User

class UserPreferences(val ctx: Context) : UserPreferencesRepository {
    val prefs by lazy {
        SecurePreferences(ctx)
    }

    val gson by lazy {
        GsonBuilder().create()
    }

    override fun storeUser(user: User) {
        prefs.edit().apply {
            putString(KEY_USER_CREDENTIALS, gson.toJson(user))
        }.apply()
    }

    override fun clearUser() {
        prefs.edit().remove(KEY_USER_CREDENTIALS).apply()
    }

    /**
     * Reads back the JSON written by storeUser; the null default is passed straight to Gson, so
     * this relies on a user having been stored first.
     */
    override fun getUser(): User =
        gson.fromJson(prefs.getString(KEY_USER_CREDENTIALS, null), User::class.java)

    override fun setNewUser(newUser: Boolean) {
        prefs.edit().apply {
            putBoolean(KEY_USER_NEW, newUser)
        }.apply()
    }

    override fun isConnected(): Boolean {
        return prefs.contains(KEY_USER_CREDENTIALS)
    }

    override fun isNewUser(): Boolean {
        // Returns false when setNewUser was never called.
        return prefs.getBoolean(KEY_USER_NEW, false)
    }

    companion object {
        private const val PREFERENCES_NAME = "UserPreferences"
        private val KEY_USER_CREDENTIALS = "keyUserCredentials"
        private val KEY_USER_NEW = "keyUserNew"
    }
}
