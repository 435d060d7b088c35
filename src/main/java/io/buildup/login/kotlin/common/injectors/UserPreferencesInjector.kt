/*
 * Builds the UserPreferencesRepository from a Context, returning a new UserPreferences on each
 * create call.
 */
package io.buildup.login.kotlin.common.injectors

import android.content.Context

import io.buildup.login.kotlin.data.preferences.UserPreferences
import io.buildup.login.kotlin.data.repository.UserPreferencesRepository

class UserPreferencesInjector {

    companion object Factory {
        fun create(ctx: Context): UserPreferencesRepository = UserPreferences(ctx)
    }

}
