/*
 * Collects a base URL and a token flag, then builds a ServerApiOnlyBaseProgramConverterConfig from
 * them.
 */
package io.buildup.newplayer.kotlin.data.api.config

import retrofit2.Retrofit

class ServerApiOnlyBaseProgramConverterConfigBuilder(
    val baseUrl: String
) {
    private var hasToken = false
    private var retrofit: Retrofit? = null

    /**
     * Returns this builder so calls can be chained; hasToken stays false unless it is set here.
     */
    fun withHasToken(hasToken: Boolean): ServerApiOnlyBaseProgramConverterConfigBuilder {
        this.hasToken = hasToken
        return this
    }

    fun build() = ServerApiOnlyBaseProgramConverterConfig(
        baseUrl = baseUrl,
        hasToken = hasToken
    )
}
