/*
 * Builds one Retrofit instance at construction, using an OkHttp client with 60-second connect and
 * read timeouts plus basic auth when hasToken is set. Responses first meet a converter that
 * returns null for empty or untyped bodies and hands the rest to the later Gson factory. Calls may
 * return coroutine types.
 */
package buildup.kotlin.data.api.config

import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.data.api.interceptor.BasicAuthInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class ServerApiConfig(
    private val baseUrl: String,
    private val hasToken: Boolean = false,
    val gsonConverter: Gson? = null
) {

    val retrofit: Retrofit = initialize()

    private fun initialize(): Retrofit {

        // Needs at least two entries when gsonConverter is null, since indexes 0 and 1 are read
        // below.
        val gsons = ApplicationContextInjector.converters

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient.build())

            // Empty bodies or bodies without a content type are returned as null
            .addConverterFactory(object : Converter.Factory() {
                override fun responseBodyConverter(
                    type: Type,
                    annotations: Array<Annotation>,
                    retrofit: Retrofit
                ): Converter<ResponseBody, *> {
                    // Skipping past this factory makes Retrofit search only factories registered
                    // after it, so a Gson converter is found rather than this one again.
                    val nextResponseBodyConverter =
                        retrofit.nextResponseBodyConverter<Any>(converterFactory(), type, annotations)
                    return Converter<ResponseBody, Any> { value ->
                        return@Converter when (value.contentLength() == 0L || value.contentType() == null) {
                            true -> null
                            false -> nextResponseBodyConverter.convert(value)
                        }
                    }
                }

                fun converterFactory() = this
            })

            .addCallAdapterFactory(CoroutineCallAdapterFactory())
        // A supplied Gson replaces both shared converters: it is added alone and the method
        // returns here.
        gsonConverter?.let {
            retrofit.addConverterFactory(GsonConverterFactory.create(it))
            return retrofit.build()
        }

        retrofit.addConverterFactory(GsonConverterFactory.create(gsons[0]))
        retrofit.addConverterFactory(GsonConverterFactory.create(gsons[1]))
        return retrofit.build()
    }

    private fun defaultConverter(): Gson {
        return GsonBuilder().create()
    }

    /**
     * A getter without a backing field: every read builds a fresh configured builder.
     */
    private val okHttpClient: OkHttpClient.Builder
        get() {
            val okHttpBuilder = OkHttpClient.Builder()
            okHttpBuilder.connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
            okHttpBuilder.readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
            if (hasToken) {
                okHttpBuilder.addInterceptor(
                    BasicAuthInterceptor()
                )
            }
            return okHttpBuilder
        }

    companion object {
        private const val TIME_OUT_SECONDS = 60L

        lateinit var instance: ServerApiConfig
            private set
    }
}
