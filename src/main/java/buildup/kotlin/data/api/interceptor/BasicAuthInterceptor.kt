/*
 * Adds a fixed Basic Authorization header to every request passing through the OkHttp chain, then
 * passes the rebuilt request on.
 */
package buildup.kotlin.data.api.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class BasicAuthInterceptor: Interceptor {

    companion object {
        val AUTHORIZATION = "Authorization"
        val BASIC_KEY = "Basic <BASIC_AUTH_KEY>"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addHeader appends rather than replaces, so an existing Authorization header stays.
        val authenticatedRequest = request.newBuilder()
            .addHeader(AUTHORIZATION, BASIC_KEY).build()
        return chain.proceed(authenticatedRequest)
    }
}
