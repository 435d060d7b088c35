/*
 * Contract for keeping the current User and a new-user flag locally.
 */
package io.buildup.login.kotlin.data.repository

import io.buildup.login.kotlin.domain.model.User

interface UserPreferencesRepository {
    fun storeUser(user: User)
    fun clearUser()
    fun getUser(): User
    /**
     * This and isNewUser return false unless an implementation overrides them.
     */
    fun isConnected(): Boolean {
        return false
    }
    fun setNewUser(newUser: Boolean)
    fun isNewUser(): Boolean {
        return false
    }
}
