package io.buildup.modules.kotlin.data.api.config

import retrofit2.Retrofit

/**
 * Builder for Server API Configuration that only uses baseUrl
 *
 * @property baseUrl Base URL for Server Api
 */
class ServerApiOnlyBaseConfigBuilder(
    val baseUrl: String
) {
    private var hasToken: Boolean = false
    private var retrofit: Retrofit? = null

    /**
     * Returns this builder so calls can be chained. hasToken stays false unless it is set here
     * before build.
     */
    fun withHasToken(hasToken: Boolean): ServerApiOnlyBaseConfigBuilder {
        this.hasToken = hasToken
        return this
    }

    fun build(): ServerApiOnlyBaseConfig {
        return ServerApiOnlyBaseConfig(baseUrl,hasToken)
    }

}
