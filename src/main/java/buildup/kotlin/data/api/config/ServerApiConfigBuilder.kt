/*
 * Collects a base URL and an optional token flag, default false, in chained calls; build() creates
 * a ServerApiConfig without a custom Gson.
 */
package buildup.kotlin.data.api.config

import retrofit2.Retrofit

class ServerApiConfigBuilder(val baseUrl: String) {
    private var hasToken: Boolean = false
    private var retrofit: Retrofit? = null

    fun withHasToken(hasToken: Boolean): ServerApiConfigBuilder {
        this.hasToken = hasToken
        return this
    }

    fun build(): ServerApiConfig {
        return ServerApiConfig(baseUrl, hasToken)
    }
}
