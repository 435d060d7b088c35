/*
 * Each test calls the base helpers directly, with Robolectric supplying resources and display
 * metrics for the dp conversion. The brand test changes a global app name, so it ends by setting
 * the first brand back for the tests that run after it.
 */
package buildup.util

import buildup.AppsName
import buildup.kotlin.common.extensions.optionalLeft
import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.GenericDomainError
import org.funktionale.either.Either
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Rules of the base library that the screens rest on: the brand switch set from the app name,
 * text matching of stations and links, dp sizes, and reading a data source's Either result.
 */
@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    @Test
    fun theAppNameSelectsTheBrand() {
        // One name switches every brand predicate at once, and the main-news path includes that
        // brand's segment.
        AppsName.initializeAppName("COPE")
        assertTrue(AppsName.isCope() && AppsName.isCopeOrTdJ() && AppsName.isCopeOrCadena100())
        assertFalse(AppsName.isCadena100() || AppsName.isTdJ() || AppsName.isTdJOrCadena100())
        assertEquals("/api/v3/cope/main-news", AppsName.getMainNewsContentApiUrl())

        AppsName.initializeAppName("Cadena 100")
        // The pair predicates combine two brands each: the second brand satisfies both pairs that
        // include it and fails the one that does not.
        assertTrue(AppsName.isCadena100() && AppsName.isTdJOrCadena100() && !AppsName.isCopeOrTdJ())
        AppsName.initializeAppName("COPE")
    }

    @Test
    fun textRules() {
        // Accents are stripped, including the tilde on n, while case and spaces stay as they were.
        assertEquals("Cadiz Leon Camion nino", StringUtils.removeAccent("Cádiz León Camión niño"))
        assertTrue(StringUtils.checkUrlValid("https://radio.example/programa/1"))
        // A script pseudo-link and null are both invalid.
        assertFalse(StringUtils.checkUrlValid("javascript:void(0)"))
        assertFalse(StringUtils.checkUrlValid(null))
        assertFalse(StringUtils.isNotEmptyOrNull(""))
        // A leading minus sign is accepted, and any trailing non-digit makes the check fail.
        assertTrue(NumberUtils.isInteger("-12"))
        assertFalse(NumberUtils.isInteger("12a"))
    }

    @Test
    fun dpSizesFollowTheScreenDensity() {
        val context = RuntimeEnvironment.getApplication()
        val density = context.resources.displayMetrics.density
        // The expected value is 48 dp times the density, rounded; at a density of 1.5 that gives
        // 72 pixels.
        assertEquals(Math.round(48 * density), DimenUtils.dpToPixels(context, 48))
    }

    @Test
    fun optionalSidesOfAnEither() {
        val ok: Either<DomainError, String> = Either.right("live")
        val failed: Either<DomainError, String> = Either.left(GenericDomainError)

        // Each optional side returns the held value on its own side and null on the other.
        assertEquals("live", ok.optionalRight())
        assertNull(ok.optionalLeft())
        assertSame(GenericDomainError, failed.optionalLeft())
        assertNull(failed.optionalRight())
    }
}
