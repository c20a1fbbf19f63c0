/*
 * Checks the value semantics of ChapterCompletionRule, and that FontCache holds a single map
 * shared across threads.
 */
package io.github.peldeto.futon.reader.domain

import io.github.peldeto.futon.core.prefs.ChapterCompletionMode
import io.github.peldeto.futon.core.ui.util.FontCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ChapterCompletionRuleTest {

	@Test
	fun equalityHashAndText() {
		val rule = ChapterCompletionRule(ChapterCompletionMode.PERCENTAGE, 90, 2)
		assertEquals(rule, ChapterCompletionRule(ChapterCompletionMode.PERCENTAGE, 90, 2))
		assertEquals(rule.hashCode(), ChapterCompletionRule(ChapterCompletionMode.PERCENTAGE, 90, 2).hashCode())
		assertNotEquals(rule, ChapterCompletionRule(ChapterCompletionMode.PAGES_REMAINING, 90, 2))
		assertNotEquals(rule, ChapterCompletionRule(ChapterCompletionMode.PERCENTAGE, 90, 3))
		// toString lists the fields in constructor order.
		assertEquals("ChapterCompletionRule(mode=PERCENTAGE, percentage=90, pagesRemaining=2)", rule.toString())
	}

	@Test
	fun fontCacheIsOneMapForTheProcess() {
		// A write made on another thread is visible here after join, so the same map instance
		// serves every thread.
		Thread { FontCache.cache["serif"] = "typeface" }.apply { start(); join() }
		assertSame("typeface", FontCache.cache["serif"])
	}
}
