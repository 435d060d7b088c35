/*
 * Plain stand-in for the Didomi SDK's DidomiInitializeParameters (see Didomi.kt in this folder).
 */
package io.didomi.sdk

class DidomiInitializeParameters(
    val apiKey: String,
    val localConfigurationPath: String? = null,
    val remoteConfigurationUrl: String? = null,
    val providerId: String? = null,
    val disableDidomiRemoteConfig: Boolean = false
)
