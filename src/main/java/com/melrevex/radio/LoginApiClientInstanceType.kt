/*
 * Subclassing Kodein's TypeReference keeps LoginApiClient as a generic type token for container
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.login.kotlin.data.api.client.LoginApiClient

class LoginApiClientInstanceType : TypeReference<LoginApiClient>()
