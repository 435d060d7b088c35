package io.buildup.login.kotlin.common.helpers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class PreferenceHelper(val context: Context) {

    /**
     * SharedPrefs instance with the default name
     */
    fun defaultPrefs(): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * SharedPrefs instance with a custom name
     */
    fun customPrefs(name: String): SharedPreferences =
            context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Extension for SharedPrefs that applies the operation to an editor and commits it
     */
    inline fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
        // Inside this extension, the member edit() takes precedence, so this does not recurse.
        val editor = edit()
        operation(editor)
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit()
    }
}
