/*
 * Evaluates segment queries against the current profile. accepts() builds a segment with a single
 * test in the JSON form the parser reads, with the query nested as a string inside config, and
 * evaluates it with an Evaluator2 over the SDK context. locate() records a fused location fix,
 * stamped with the current time, through the profile tracker. The tests cover $like matching, the
 * last-change time of tags, and a server segment that combines a property, a tag value and a
 * location.
 */
package com.dortaro.moca

import android.app.Application
import android.location.Location
import com.dortaro.moca.segments.SegmentParser
import com.dortaro.moca.segments.evaluation.Evaluator2
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaSegmentTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    private fun locate(lat: Double, lon: Double) = MOCA.getLibContext().profileTracker.trackGeoLocation(
        Location("fused").apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })

    /** A segment of one fact test, written as the server writes them, evaluated on the current profile. */
    private fun accepts(fact: String, op: String, value: Any) = SegmentParser.parseQuery(JSONObject()
        .put("segmentId", "s").put("createdAt", 1).put("config", JSONObject().put("name", "test")
            .put("query", JSONObject().put("\$all", JSONObject().put(fact, JSONObject().put(op, value))).toString())))
        .evaluate(Evaluator2(MOCA.getLibContext()))

    @Test
    fun likePatternKeepsAllButItsWildcardsLiteral() {
        initMoca()
        MOCA.getInstance().setProperty("favouriteStation", "COPE (Madrid) 100+")
        // The match ignores case, and ? stands for the single character 1. Parentheses and + match
        // only themselves.
        assertTrue(accepts("favouriteStation", "\$like", "cope (madrid) ?00+"))
        // % matches all the remaining text, here Madrid) 100+.
        assertTrue(accepts("favouriteStation", "\$like", "cope (%"))
        // Square brackets are not a character class: [(] is taken literally, so the pattern fails.
        assertFalse(accepts("favouriteStation", "\$like", "cope [(]madrid%"))
    }

    @Test
    fun tagsOfANewProfileHaveNoLastChangeUntilATagIsAdded() {
        initMoca()
        // On a new profile, tags.lastT compared with $gt 0 is false. It becomes true once addTag
        // has run.
        assertFalse(accepts("tags.lastT", "\$gt", 0))
        MOCA.getInstance().addTag("listener", "1")
        assertTrue(accepts("tags.lastT", "\$gt", 0))
    }

    @Test
    fun segmentCombinesProfilePropertyTagValueAndLocation() {
        // the server's segment: listeners of one station, tagged at least twice, whose last location is in Madrid
        initMoca()
        val proximity = MOCA.getProximityService()
        waitUntil { proximity.existsSegment("madrid-listeners") }

        val instance = MOCA.getInstance()
        instance.setProperty("favouriteStation", "cope-madrid")
        instance.addTag("listener", "2")
        // These are Madrid's coordinates. The later fix at 41.3874, 2.1686 lies outside the
        // segment's area, so the profile is rejected.
        locate(40.4168, -3.7038)
        assertTrue(proximity.acceptSegment("madrid-listeners"))

        locate(41.3874, 2.1686)
        assertFalse(proximity.acceptSegment("madrid-listeners"))

        locate(40.4168, -3.7038)
        instance.addTag("listener", "1")
        // Back in Madrid, the tag value drops from 2 to 1, below the at-least-two rule, so the
        // segment rejects the profile again.
        assertFalse(proximity.acceptSegment("madrid-listeners"))
    }
}
