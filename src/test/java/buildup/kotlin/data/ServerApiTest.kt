/*
 * Declares a small Retrofit interface, then an API client and a data source on the app's REST base
 * classes, and points them at a MockWebServer. The server is started before each test and shut
 * down after it. setUp fills the injector with two Gson converters, one of them mapping snake_case
 * names; clients use these unless their config brings its own Gson. The tests follow a request
 * from the client's execute or suspend call, through the status checks into a server exception,
 * and from there through ManageApiErrors into a DomainError.
 */
package buildup.kotlin.data

import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.data.api.config.ServerApiClient
import buildup.kotlin.data.api.config.ServerApiConfig
import buildup.kotlin.data.api.config.ServerApiConfigBuilder
import buildup.kotlin.data.api.interceptor.BasicAuthInterceptor
import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.data.error.Server4xxApiException
import buildup.kotlin.data.error.Server500ApiException
import buildup.kotlin.data.error.ServerConnectionApiException
import buildup.kotlin.data.error.ServerUnknownApiException
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.GenericDomainError
import buildup.kotlin.domain.NotInternetDomainError
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.funktionale.either.Either
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.ConnectException

/**
 * REST configuration (ServerApiConfig, ServerApiClient) against a local MockWebServer, and the
 * mapping of HTTP and network failures to DomainError, the way the io data sources join them.
 */
@RunWith(RobolectricTestRunner::class)
class ServerApiTest {

    /**
     * Its one field is itemName; under the snake_case converter a body key item_name fills it.
     */
    class ItemDto(val itemName: String? = null)

    interface ItemRest {
        /**
         * The path is inserted unencoded, so its slashes stay path separators. The fixed query is
         * what the token test finds on the recorded request.
         */
        @GET("{path}?apikey=KEY")
        fun item(@Path("path", encoded = true) path: String): Call<ItemDto>

        /**
         * Returns Deferred, so the client has to be built with a call adapter that can produce it;
         * the coroutine test goes through that adapter.
         */
        @GET("{path}")
        fun itemDeferred(@Path("path", encoded = true) path: String): Deferred<Response<ItemDto>>
    }

    /** An API client and data source as the upper layers write them. */
    class ItemApiClient(config: ServerApiConfig) : ServerApiClient(config) {
        /**
         * execute runs the call synchronously. It either returns the parsed body or throws one of
         * the server exceptions that the status test lists.
         */
        fun item(path: String) = execute(getApi(ItemRest::class.java).item(path))
        suspend fun itemDeferred(path: String) =
            handleResponse(suspendApiCall { getApi(ItemRest::class.java).itemDeferred(path).await() })
    }

    /**
     * Turns any exception from the client into a Left through mapException, so callers get an
     * Either instead of a throw.
     */
    class ItemDataSource(private val client: ItemApiClient) : ManageApiErrors() {
        fun item(path: String): Either<DomainError, ItemDto?> = try {
            Either.right(client.item(path))
        } catch (exception: Exception) {
            Either.left(mapException(exception))
        }
    }

    private val server = MockWebServer()

    @Before
    fun setUp() {
        // The server has to be running before client() reads its URL.
        server.start()
        // the app hands in its two shared converters at start
        ApplicationContextInjector.converters = listOf(
            GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create(), Gson())
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Every client points at the server's root. hasToken only changes the config; the token test
     * shows that it adds the Authorization header.
     */
    private fun client(hasToken: Boolean = false) =
        ItemApiClient(ServerApiConfigBuilder(server.url("/").toString()).withHasToken(hasToken).build())

    @Test
    fun getsAndParsesThroughTheSharedConverterWithTheAuthHeaderOfTokenConfigs() {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"item_name":"Live"}"""))

        val item = client(hasToken = true).item("api/v3/item")

        assertEquals("Live", item!!.itemName)
        val request = server.takeRequest()
        // The path and the fixed query arrive exactly as written in the interface.
        assertEquals("/api/v3/item?apikey=KEY", request.path)
        assertEquals(BasicAuthInterceptor.BASIC_KEY, request.getHeader("Authorization"))
    }

    @Test
    fun mapsHttpAndNetworkFailuresToDomainErrors() {
        val dataSource = ItemDataSource(client())
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setResponseCode(503))
        // The third body uses a camelCase key, so this test checks only that the call succeeds,
        // not the parsed value.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"itemName":"x"}"""))

        // A 4xx and a 5xx both end as GenericDomainError for this data source.
        assertSame(GenericDomainError, dataSource.item("a").component1())
        assertSame(GenericDomainError, dataSource.item("b").component1())
        assertEquals(true, dataSource.item("c").isRight())

        // With the server down the connection is refused, which maps to NotInternetDomainError.
        server.shutdown()
        assertSame(NotInternetDomainError, dataSource.item("d").component1())
    }

    @Test
    fun statusCodesAndConnectionFailuresBecomeTheirServerExceptions() {
        val api = client()
        // Returns the class of whatever the block throws, or null when it returns normally.
        fun failureOf(block: () -> Unit): Class<*>? = try {
            block(); null
        } catch (e: Exception) {
            e.javaClass
        }
        server.enqueue(MockResponse().setResponseCode(400))
        server.enqueue(MockResponse().setResponseCode(499))
        server.enqueue(MockResponse().setResponseCode(500))
        // 400 and 499 fall in the 4xx range, 500 has its own exception, and 304 falls through to
        // the unknown exception.
        server.enqueue(MockResponse().setResponseCode(304))

        assertEquals(Server4xxApiException::class.java, failureOf { api.item("a") })
        assertEquals(Server4xxApiException::class.java, failureOf { api.item("b") })
        assertEquals(Server500ApiException::class.java, failureOf { api.item("c") })
        assertEquals(ServerUnknownApiException::class.java, failureOf { api.item("d") })
        server.shutdown()
        assertEquals(ServerConnectionApiException::class.java, failureOf { api.item("e") })
        // A refused connection gives the same exception on the coroutine path.
        assertEquals(ServerConnectionApiException::class.java, failureOf { runBlocking { api.itemDeferred("f") } })
    }

    @Test
    fun coroutineCallsGoThroughTheConfiguredCallAdapter() {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"item_name":"Podcast"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val api = client()

        // The suspend path parses with the same converters and throws Server500ApiException on a
        // 500.
        assertEquals("Podcast", runBlocking { api.itemDeferred("p") }!!.itemName)
        val failure = try {
            runBlocking { api.itemDeferred("q") }; null
        } catch (e: Server500ApiException) {
            e
        }
        assertEquals(true, failure != null)
    }

    @Test
    fun emptyBodiesAndBodiesWithoutContentTypeReadAsNull() {
        // Neither an empty JSON body nor a body without a Content-Type header yields an object;
        // both read as null.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json"))
        server.enqueue(MockResponse().setBody("""{"item_name":"no type"}"""))
        val api = client()

        assertNull(api.item("empty"))
        assertNull(api.item("untyped"))
    }

    @Test
    fun aGivenGsonReplacesTheSharedConverters() {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"itemName":"own"}"""))
        // Built without the builder, so no token flag is set and no Authorization header is sent.
        // Its own Gson reads the camelCase key itemName.
        val api = ItemApiClient(ServerApiConfig(server.url("/").toString(), gsonConverter = Gson()))

        assertEquals("own", api.item("x")!!.itemName)
        assertNull(server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun unmatchedExceptionsAreGenericUnlessCausedByARefusedConnection() {
        val errors = ManageApiErrors()

        // mapException looks at the cause too: a ConnectException wrapped in another exception
        // still maps to NotInternetDomainError.
        assertSame(NotInternetDomainError, errors.mapException(RuntimeException(ConnectException("refused"))))
        // ServerUnknownApiException has no mapping of its own and ends as generic, like any other
        // unmatched exception.
        assertSame(GenericDomainError, errors.mapException(ServerUnknownApiException()))
        assertSame(GenericDomainError, errors.mapException(IllegalStateException()))
    }
}
