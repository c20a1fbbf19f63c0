/*
 * Runs the LNCrawler repository against a local stub server fed from stubs/lncrawler/novels.txt.
 * It covers search and sort, the sitemap fallback when the API is down, paged chapter lists and
 * cleaned chapter HTML. Each test gets a fresh server on a free loopback port.
 */
package io.github.peldeto.futon.novel.data.source

import androidx.preference.PreferenceManager
import io.github.peldeto.futon.core.BaseApp
import kotlinx.coroutines.runBlocking
import lncrawler.LNCrawlerServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koitharu.kotatsu.parsers.model.MangaListFilter
import org.koitharu.kotatsu.parsers.model.MangaState
import org.koitharu.kotatsu.parsers.model.SortOrder
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class LNCrawlerRepositoryTest {

	private val server = LNCrawlerServer(File("stubs/lncrawler/novels.txt"), InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
	/**
	 * The base URL must be stored before the repository is taken from the component, because the
	 * server's port is only known at run time.
	 */
	private val repository: LNCrawlerRepository = RuntimeEnvironment.getApplication().let { app ->
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("source_base_url", server.url).commit()
		(app as BaseApp).singletonC.lNCrawlerRepositoryProvider.get()
	}

	@After
	fun stop() = server.stop()

	@Test
	fun listWithQueryAndSort() = runBlocking {
		// The query matches anywhere in the title, so "the" also finds "Salt of the Deep Sea".
		val byRating = repository.getList(0, SortOrder.RATING, MangaListFilter("the"))
		assertEquals(listOf("The Quiet Lighthouse", "Salt of the Deep Sea", "The Last Ember Keeper"), byRating.map { it.title })
		assertEquals("${repository.baseUrl}/novels/the-quiet-lighthouse/", byRating[0].url)
		assertEquals(setOf("Mara Venn"), byRating[0].authors)
		val byTitle = repository.getList(0, SortOrder.ALPHABETICAL, MangaListFilter("ember"))
		assertEquals(listOf("Ember and Ash", "The Last Ember Keeper"), byTitle.map { it.title })
		// An offset past the stub's entries yields an empty page, not an error.
		assertTrue(repository.getList(20, SortOrder.RATING, null).isEmpty())
	}

	@Test
	fun listFallsBackToSitemapWhenApiFails() = runBlocking {
		server.apiDown = true
		// With the API down, the sitemap list ignores the query and returns every novel.
		val list = repository.getList(0, SortOrder.POPULARITY, MangaListFilter("ember"))
		assertEquals(server.novels.size, list.size)
		assertEquals("A Clockwork Garden", list[2].title)
		assertEquals("${server.url}/novels/a-clockwork-garden/", list[2].url)
	}

	@Test
	fun detailsWithPagedChapters() = runBlocking {
		val novel = repository.getList(0, SortOrder.POPULARITY, MangaListFilter("lighthouse")).single()
		val details = repository.getDetails(novel)!!
		val chapters = details.chapters!!
		// The chapters come back as one list numbered 1 to 1234 with no gaps.
		assertEquals(1234, chapters.size)
		assertEquals((1..1234).toList(), chapters.map { it.number })
		assertEquals("Chapter 501: The Quiet Lighthouse, part 501", chapters[500].title)
		assertEquals("Novel Hall", chapters[0].branch)
		assertEquals(MangaState.FINISHED, details.state)
		assertEquals(setOf("Drama", "Mystery"), details.tags.map { it.title }.toSet())
		// The source name is appended to the description.
		assertEquals("A keeper who has not spoken in ten years finds a letter in the lamp room. Source: Novel Hall", details.description)
		// An extra path segment after the slug selects another source's chapter list, here 40
		// chapters.
		val named = repository.getDetails(novel.copy(url = "${repository.baseUrl}/novels/the-quiet-lighthouse/readwn/"))!!
		assertEquals(40, named.chapters!!.size)
	}

	@Test
	fun chapterContentWithoutScripts() = runBlocking {
		val novel = repository.getList(0, SortOrder.NEWEST, MangaListFilter("garden")).single()
		// Index 87 is the 88th and last chapter of this novel.
		val chapter = repository.getDetails(novel)!!.chapters!![87]
		val html = repository.getPages(chapter).single().url
		assertTrue(html, html.contains("Brass roses bloom") && html.contains("Page 88 of 88 from Novel Hall."))
		// Script, style and iframe tags and track( calls must all be gone from the served HTML.
		assertFalse(html, Regex("script|style|iframe|track\\(").containsMatchIn(html))
	}
}
