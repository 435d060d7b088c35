/*
 * Declares the suspending call that returns the app config as an AppConfigDto. The DTO's
 * twenty-six fields are all nullable strings that default to null, so any field the answer leaves
 * out stays null.
 */
package appconfig

/** The app-config service (its Retrofit API). */
interface AppConfigService {
    /**
     * Because this is a suspend function, it can only be called from a coroutine or from another
     * suspend function.
     */
    suspend fun getAppConfig(): AppConfigDto
}

/** The app config as the service sends it. */
data class AppConfigDto(
    val a: String? = null,
    val b: String? = null,
    val c: String? = null,
    val d: String? = null,
    val e: String? = null,
    val f: String? = null,
    val g: String? = null,
    val h: String? = null,
    val i: String? = null,
    val j: String? = null,
    val k: String? = null,
    val l: String? = null,
    val m: String? = null,
    val n: String? = null,
    val o: String? = null,
    val p: String? = null,
    val q: String? = null,
    val r: String? = null,
    val s: String? = null,
    val t: String? = null,
    val u: String? = null,
    val v: String? = null,
    val w: String? = null,
    val x: String? = null,
    val y: String? = null,
    val z: String? = null,
)
