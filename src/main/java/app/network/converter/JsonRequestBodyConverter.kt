/*
 * Turns a value into JSON with a Moshi adapter and wraps the bytes as an OkHttp request body, so
 * Retrofit can use it as a request body converter.
 */
package app.network.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

internal class JsonRequestBodyConverter<T> constructor(
    private val adapter: JsonAdapter<T>
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = JsonWriter.of(buffer)
        adapter.toJson(writer, value)
        // The whole buffer is read into a byte string and tagged as UTF-8 JSON.
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }

    private companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    }
}
