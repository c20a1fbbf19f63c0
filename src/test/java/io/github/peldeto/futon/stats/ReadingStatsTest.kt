/*
 * Builds a small library by raw SQL and checks reading-time totals per novel, per tag and per
 * favourite category, plus one novel's page timeline.
 */
package io.github.peldeto.futon.stats

import io.github.peldeto.futon.core.db.MangaDatabase
import io.github.peldeto.futon.stats.domain.StatsPeriod
import io.sentry.JsonObjectWriter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReadingStatsTest {

	private val db = MangaDatabase.create(RuntimeEnvironment.getApplication())
	private val stats = JsonObjectWriter(0, db)
	private val now = System.currentTimeMillis()
	private val daysAgo = { days: Long -> now - TimeUnit.DAYS.toMillis(days) }

	private fun sql(sql: String, vararg args: Any) = db.openHelper.writableDatabase.execSQL(sql, args)

	private fun fill() {
		for (id in 1..4) {
			sql("INSERT INTO manga VALUES (?, ?, '', '', 0, NULL, NULL, NULL, NULL, NULL, NULL, 'LOCAL')", id, "N$id")
			// The last history column is 1 only for novel 4, whose 1000 must never be counted.
			sql("INSERT INTO history VALUES (?, 0, 0, 0, 0, 0, 0, ?)", id, if (id == 4) 1 else 0)
		}
		sql("INSERT INTO tags VALUES (1, 'fantasy', 'f', 'LOCAL'), (2, 'drama', 'd', 'LOCAL')")
		sql("INSERT INTO manga_tags VALUES (1, 1), (2, 1), (3, 2)")
		sql("INSERT INTO favourites VALUES (1, 7, 0), (3, 7, 0)")
		// novel 1: 600, novel 2: 300 this week and 70 a month ago, novel 3: 20, novel 4 (history deleted): 1000
		for ((manga, at, duration, pages) in listOf(
			listOf(1, daysAgo(1), 400, 5), listOf(1, daysAgo(2), 200, 3), listOf(2, daysAgo(1), 300, 4),
			listOf(2, daysAgo(30), 70, 1), listOf(3, daysAgo(1), 20, 1), listOf(4, daysAgo(1), 1000, 9),
		)) sql("INSERT INTO stats VALUES (?, ?, ?, ?)", manga, at, duration, pages)
	}

	private fun summary(period: StatsPeriod, ids: Set<Long>, byTags: Boolean) = runBlocking {
		stats.getReadingStats(period, ids, byTags).map { "${it.manga?.title ?: it.tagName}=${it.duration}" }
	}

	@Test
	fun statsByNovelByTagByCategoryAndTimeline() {
		fill()
		// Novel 3's 20 gets no entry of its own and lands in the record with neither manga nor
		// tag, printed as null=20.
		assertEquals(listOf("N1=600", "N2=370", "null=20"), summary(StatsPeriod.ALL, emptySet(), false))
		// WEEK drops novel 2's row from 30 days ago: 370 - 70 = 300.
		assertEquals(listOf("N1=600", "N2=300", "null=20"), summary(StatsPeriod.WEEK, emptySet(), false))
		// Fantasy covers novels 1 and 2, 600 + 370 = 970; drama's 20 folds into the null record.
		assertEquals(listOf("fantasy=970", "null=20"), summary(StatsPeriod.ALL, emptySet(), true))
		// Category 7 holds novels 1 and 3, so novel 2 disappears.
		assertEquals(listOf("N1=600", "null=20"), summary(StatsPeriod.ALL, setOf(7L), false))
		// Pairs of time and pages for novel 1, oldest first.
		assertEquals(listOf(daysAgo(2) to 3, daysAgo(1) to 5), runBlocking { stats.getMangaTimeline(1) }.toList())
		db.close()
	}
}
