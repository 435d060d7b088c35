package es.melrevex.group.presentationlayer.feature.notifications

import android.content.SharedPreferences

/**
 * The push token: asked for at start, kept in the app's preferences.
 */
object SharedPrefsNotificationManager {

    const val KEY_NOTIFICATION_TOKEN = "notification_token"

    /**
     * The push service (Firebase Cloud Messaging) is not in this build, so the answer is a
     * TokenError.
     */
    fun getNotificationToken(onResult: (TokenState) -> Unit) {
        onResult(TokenState.TokenError("no push service in this build"))
    }

    fun saveNewNotificationToken(prefs: SharedPreferences, token: String) {
        prefs.edit().putString(KEY_NOTIFICATION_TOKEN, token).apply()
    }
}
