/*
 * Checks three static helpers of DelegatingAdapter under Robolectric: which characters count as
 * dial characters, how an event name and Bundle become a JSON object with "name" and "parameters",
 * and the text of a cache key built from two parts.
 */
package app.bridge

import android.os.Bundle
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildJobsTest {
    @Test
    fun dialCharacters() {
        "0123456789#*".forEach { assertTrue(DelegatingAdapter.isDialChar(it.code)) }
        "a+".forEach { assertFalse(DelegatingAdapter.isDialChar(it.code)) }
    }

    @Test
    fun eventAsJson() {
        val bundle = Bundle().apply {
            putString("item", "book")
            putLong("count", 2)
        }
        val event = JSONObject(DelegatingAdapter.serializeEvent("purchase", bundle))
        assertEquals("purchase", event.getString("name"))
        val parameters = event.getJSONObject("parameters")
        // Only the two bundle entries appear, and the Long keeps its numeric value.
        assertEquals(2, parameters.length())
        assertEquals("book", parameters.getString("item"))
        assertEquals(2L, parameters.getLong("count"))
    }

    @Test
    fun cacheKey() {
        assertEquals("user|T|42|*", DelegatingAdapter.buildKey("user", "42"))
    }
}
