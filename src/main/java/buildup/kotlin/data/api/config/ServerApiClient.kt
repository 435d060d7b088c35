package buildup.kotlin.data.api.config

import buildup.kotlin.data.error.Server4xxApiException
import buildup.kotlin.data.error.Server500ApiException
import buildup.kotlin.data.error.ServerConnectionApiException
import buildup.kotlin.data.error.ServerUnknownApiException
import java.io.IOException
import retrofit2.Call
import retrofit2.Response

/**
 * Base of the API clients: builds the REST interfaces on the config's Retrofit and turns failed
 * calls into the ServerApiException subtypes that ManageApiErrors maps to domain errors.
 */
open class ServerApiClient(private val serverApiConfig: ServerApiConfig) {

    fun <T> getApi(api: Class<T>): T = serverApiConfig.retrofit.create(api)

    /** Runs the call on this thread; a network failure (no answer) is a ServerConnectionApiException. */
    fun <T> execute(call: Call<T>): T? {
        val response = try {
            call.execute()
        } catch (exception: IOException) {
            throw ServerConnectionApiException()
        }
        return handleResponse(response)
    }

    suspend fun <T> suspendApiCall(apiCall: suspend () -> Response<T>): Response<T> {
        return try {
            apiCall()
        } catch (exception: IOException) {
            throw ServerConnectionApiException()
        }
    }

    /** The body of a 2xx answer (null when empty); any other status throws. */
    fun <T> handleResponse(response: Response<T>): T? {
        return when {
            response.isSuccessful -> response.body()
            response.code() in 400..499 -> throw Server4xxApiException()
            response.code() >= 500 -> throw Server500ApiException()
            else -> throw ServerUnknownApiException()
        }
    }
}
