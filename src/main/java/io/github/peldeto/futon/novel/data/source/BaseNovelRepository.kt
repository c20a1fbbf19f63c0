/*
 * Base for online novel sources. Subclasses fetch lists, details and pages. This class puts
 * details and pages in a memory cache keyed by URL, and offers a blocking HTTP fetch moved onto
 * the IO dispatcher.
 */
package io.github.peldeto.futon.novel.data.source

import io.github.peldeto.futon.core.cache.MemoryContentCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koitharu.kotatsu.parsers.model.Manga
import org.koitharu.kotatsu.parsers.model.MangaChapter
import org.koitharu.kotatsu.parsers.model.MangaListFilter
import org.koitharu.kotatsu.parsers.model.MangaPage
import org.koitharu.kotatsu.parsers.model.SortOrder
import java.io.IOException

abstract class BaseNovelRepository(
	val cache: MemoryContentCache,
	val okHttpClient: OkHttpClient,
	val source: NovelParserSource,
) {

	abstract val sortOrders: Set<SortOrder>
	abstract val defaultSortOrder: SortOrder

	abstract suspend fun getList(offset: Int, order: SortOrder?, filter: MangaListFilter?): List<Manga>
	abstract suspend fun getDetailsImpl(manga: Manga): Manga?
	abstract suspend fun getPagesImpl(chapter: MangaChapter): List<MangaPage>

	/**
	 * A cache hit skips the subclass call. A null result is not cached, so the next call asks
	 * again.
	 */
	suspend fun getDetails(manga: Manga): Manga? =
		cache.details[manga.url] ?: getDetailsImpl(manga)?.also { cache.details.put(manga.url, it) }

	/**
	 * Unlike details, every result is stored, an empty list included.
	 */
	suspend fun getPages(chapter: MangaChapter): List<MangaPage> =
		cache.pages[chapter.url] ?: getPagesImpl(chapter).also { cache.pages.put(chapter.url, it) }

	/**
	 * Throws IOException for a response outside 2xx; a 404, for example, gives "HTTP 404 for" plus
	 * the url. use closes the response on every path.
	 */
	suspend fun fetchString(url: String): String = withContext(Dispatchers.IO) {
		okHttpClient.newCall(Request.Builder().url(url).build()).execute().use {
			if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
			it.body!!.string()
		}
	}
}
