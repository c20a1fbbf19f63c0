/*
 * Provides a novel source backed by a JSON API: search results become Manga entries, detail
 * responses become chapter lists, and chapter bodies become one HTML page. getList tries the paged
 * search endpoint and, on any failure other than interruption or cancellation, falls back to
 * reading a sitemap XML listing. getDetailsImpl reads a novel slug and an optional source slug
 * from the entry URL, then fetches the novel info, the source detail and every chapter page, with
 * pages after the first fetched in parallel. The chapter URLs it builds point at the API, and
 * getPagesImpl fetches them to produce the page content.
 */
package io.github.peldeto.futon.novel.data.source

import io.github.peldeto.futon.core.cache.MemoryContentCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import org.koitharu.kotatsu.parsers.model.Manga
import org.koitharu.kotatsu.parsers.model.MangaChapter
import org.koitharu.kotatsu.parsers.model.MangaListFilter
import org.koitharu.kotatsu.parsers.model.MangaPage
import org.koitharu.kotatsu.parsers.model.MangaState
import org.koitharu.kotatsu.parsers.model.MangaTag
import org.koitharu.kotatsu.parsers.model.SortOrder
import org.koitharu.kotatsu.parsers.util.longHashCode
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException

class LNCrawlerRepository(
	cache: MemoryContentCache,
	client: OkHttpClient,
) : BaseNovelRepository(cache = cache, okHttpClient = client, source = NovelParserSource.LNCRAWLER) {

	/**
	 * Search results build their URLs on this base under a "novels" segment, which is the layout
	 * getDetailsImpl parses back.
	 */
	val baseUrl = source.defaultUrl
	val apiUrl = "https://api.lncrawler.monster"

	override val sortOrders: Set<SortOrder> = setOf(
		SortOrder.POPULARITY,
		SortOrder.UPDATED,
		SortOrder.NEWEST,
		SortOrder.RATING,
		SortOrder.ALPHABETICAL,
	)

	override var defaultSortOrder: SortOrder = SortOrder.POPULARITY

	/**
	 * Interruption and cancellation are rethrown so a cancelled coroutine is not turned into a
	 * sitemap request; every other error, including malformed JSON, triggers the fallback.
	 */
	override suspend fun getList(offset: Int, order: SortOrder?, filter: MangaListFilter?): List<Manga> {
		// Fall back to the sitemap when the API request fails
		return try {
			fetchFromApi(offset = offset, filter = filter, order = order)
		} catch (e: InterruptedException) {
			throw e
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			fetchFromSitemapFallback(offset = offset)
		}
	}

	override suspend fun getDetailsImpl(manga: Manga): Manga? {
		// URL layout: .../novels/<slug>/[<source slug>/]...
		val (slug, sourceSlugFromUrl) = run {
			val segments = manga.url.substringAfter("://").substringAfter('/').split('/').filter { it.isNotEmpty() }
			val novelsIdx = segments.indexOf("novels")
			if (novelsIdx != -1 && novelsIdx + 1 < segments.size) {
				val next = segments.getOrNull(novelsIdx + 2)
				segments[novelsIdx + 1] to next?.takeUnless { it == "chapterlist" || it == "chapters" }
			} else {
				// Without a "novels" segment, the last path segment is used as the slug. A URL
				// that yields an empty slug is rejected just below.
				manga.url.trimEnd('/').substringAfterLast('/') to null
			}
		}
		if (slug.isEmpty()) {
			throw IllegalArgumentException("Invalid novel slug from URL: ${manga.url}")
		}

		val infoJson = JSONObject(fetchString("$apiUrl/novels/$slug/"))
		val novelTitle = infoJson.optString("title").let { if (it.isEmpty()) manga.title else it }
		val rating = infoJson.optDouble("avg_rating", manga.rating.toDouble()).toFloat()
		val preferredSource = infoJson.optJSONObject("prefered_source")
		val sourceList = infoJson.optJSONArray("sources") ?: JSONArray()
		// A source slug taken from the URL wins. Otherwise the preferred source's slug is used,
		// then the first entry of the sources array, then null.
		val sourceSlug = run {
			if (sourceSlugFromUrl == null) {
				preferredSource?.optString("source_slug")?.takeIf { s -> s.isNotEmpty() }
					?: if (sourceList.length() > 0) sourceList.getJSONObject(0).optString("source_slug") else null
			} else {
				sourceSlugFromUrl
			}
		}
		// With no usable source, only the title and rating are updated and an empty chapter list
		// is returned, skipping the remaining requests.
		val resolvedSourceSlug = sourceSlug?.takeIf { it.isNotEmpty() } ?: return manga.copy(
			title = novelTitle,
			rating = rating,
			chapters = emptyList(),
		)

		val detailJson = JSONObject(fetchString("$apiUrl/novels/$slug/$resolvedSourceSlug/"))
		val synopsis = detailJson.optString("synopsis")
		val description = if (synopsis.isNotEmpty()) {
			// The synopsis arrives as HTML, so only its text content is kept.
			Jsoup.parse(synopsis).text().trim()
		} else {
			manga.description
		}
		val coverUrl = detailJson.optString("cover_url").takeIf { it.isNotEmpty() }
			?: preferredSource?.optString("cover_url")?.takeIf { it.isNotEmpty() }
			?: manga.coverUrl

		val authors = linkedSetOf<String>()
		detailJson.optJSONArray("authors")?.let { arr ->
			for (i in 0 until arr.length()) {
				val a = arr.optString(i).trim()
				if (a.isNotEmpty()) authors.add(a)
			}
		}
		// ifEmpty keeps the authors already on the entry when the API lists none; tags below
		// follow the same rule.
		val author = authors.ifEmpty { manga.authors }
		val tags = linkedSetOf<MangaTag>()
		detailJson.optJSONArray("tags")?.let { arr ->
			for (i in 0 until arr.length()) {
				val t = arr.optString(i).trim()
				if (t.isNotEmpty()) tags.add(MangaTag(t, t, source))
			}
		}
		val mangaTags = tags.ifEmpty { manga.tags }
		val statusRaw = detailJson.optString("status")
		// Matching is case-sensitive substring search, checked in this order, so a status
		// containing both "Completed" and "Ongoing" maps to FINISHED.
		val state = when {
			statusRaw.contains("Completed") -> MangaState.FINISHED
			statusRaw.contains("Ongoing") -> MangaState.ONGOING
			statusRaw.contains("Hiatus") -> MangaState.ABANDONED
			else -> manga.state
		}
		val sourceName = detailJson.optString("source_name").ifEmpty { resolvedSourceSlug }

		// The first page is fetched alone to learn total_pages. Pages hold up to 500 chapters, and
		// a missing total_pages means one page.
		val firstChaptersJson = JSONObject(fetchString("$apiUrl/novels/$slug/$resolvedSourceSlug/chapters/?page=1&page_size=500"))
		val totalPages = firstChaptersJson.optInt("total_pages", 1)
		val rawChapters = mutableListOf<JSONObject>()
		firstChaptersJson.optJSONArray("chapters")?.let { arr ->
			for (i in 0 until arr.length()) rawChapters.add(arr.getJSONObject(i))
		}
		if (totalPages > 1) {
			// Inside coroutineScope, a failure on any page cancels the other fetches and
			// propagates out of getDetailsImpl. awaitAll keeps page order, so chapters end up
			// ordered page 1, then 2 through N.
			val rest = coroutineScope {
				(2..totalPages).map { page ->
					async {
						val pageJson = JSONObject(fetchString("$apiUrl/novels/$slug/$resolvedSourceSlug/chapters/?page=$page&page_size=500"))
						val arr = pageJson.optJSONArray("chapters") ?: JSONArray()
						(0 until arr.length()).map { i -> arr.getJSONObject(i) }
					}
				}.awaitAll()
			}.flatten()
			rawChapters.addAll(rest)
		}

		val chapters = rawChapters.mapIndexed { index, chapterJson ->
			val chapterNo = chapterJson.optInt("chapter_id", index + 1)
			val title = chapterJson.optString("title").ifEmpty { "Chapter $chapterNo" }
			val chapterUrl = "$apiUrl/novels/$slug/$resolvedSourceSlug/chapter/$chapterNo/"
			val volume = chapterJson.optInt("volume", 0)
			MangaChapter(
				id = "${source.name}_${slug}_${resolvedSourceSlug}_$chapterNo".longHashCode(),
				title = title,
				number = chapterNo,
				volume = volume,
				url = chapterUrl,
				scanlator = sourceName,
				uploadDate = 0L,
				branch = sourceName,
				source = source,
			)
		}

		return manga.copy(
			title = novelTitle,
			rating = rating,
			chapters = chapters,
			description = description,
			coverUrl = coverUrl,
			largeCoverUrl = coverUrl,
			authors = author,
			tags = mangaTags,
			state = state,
		)
	}

	override suspend fun getPagesImpl(chapter: MangaChapter): List<MangaPage> {
		val json = JSONObject(fetchString(chapter.url))
		// The chapter URL is an API endpoint whose "body" field carries the chapter HTML.
		val doc = Jsoup.parseBodyFragment(json.optString("body"))
		doc.select("script, style, iframe").remove()
		val html = doc.body().html()
		// Returns a single page whose url field holds the cleaned HTML itself rather than a link.
		return listOf(
			MangaPage(
				id = chapter.id,
				url = html,
				preview = null,
				source = source,
			),
		)
	}

	suspend fun fetchFromApi(offset: Int, filter: MangaListFilter?, order: SortOrder?): List<Manga> {
		// The API pages hold 20 results. Offset 45 gives 45/20 = 2, so page 3; offsets that are
		// not multiples of 20 round down to their page start.
		val page = (offset / 20) + 1
		val query = filter?.query?.trim().orEmpty()
		val sortBy = when (order) {
			SortOrder.UPDATED -> "last_updated"
			SortOrder.NEWEST -> "date_added"
			SortOrder.RATING -> "rating"
			SortOrder.ALPHABETICAL -> "title"
			else -> "popularity"
		}
		// Alphabetical order sends an empty sort_order; every other order sends "desc".
		val sortDir = if (order == SortOrder.ALPHABETICAL) "" else "desc"
		val url = if (query.isNotEmpty()) {
			"$apiUrl/novels/search/?query=${URLEncoder.encode(query, "UTF-8")}&sort_by=$sortBy&sort_order=$sortDir&page=$page&page_size=20"
		} else {
			"$apiUrl/novels/search/?sort_by=$sortBy&sort_order=$sortDir&page=$page&page_size=20"
		}
		val dto = JSONObject(fetchString(url))
		val arr = dto.optJSONArray("results") ?: JSONArray()
		return (0 until arr.length()).mapNotNull { i ->
			val node = arr.getJSONObject(i)
			val title = node.optString("title")
			val slug = node.optString("slug")
			// Results missing a title or slug are dropped, so a page can return fewer than 20
			// entries.
			if (title.isEmpty() || slug.isEmpty()) return@mapNotNull null
			val relUrl = "$baseUrl/novels/$slug/"
			val prefered = node.optJSONObject("prefered_source")
			// The cover prefers the small image, then the full one, then an empty string.
			val coverUrl = prefered?.optString("cover_min_url").takeIf { !it.isNullOrEmpty() }
				?: prefered?.optString("cover_url").takeIf { !it.isNullOrEmpty() }
				?: ""
			val rating = node.optDouble("avg_rating", 0.0).toFloat()
			val authors = linkedSetOf<String>()
			prefered?.optJSONArray("authors")?.let { arr2 ->
				for (j in 0 until arr2.length()) {
					val a = arr2.optString(j).trim()
					if (a.isNotEmpty()) authors.add(a)
				}
			}
			val tags = linkedSetOf<MangaTag>()
			prefered?.optJSONArray("tags")?.let { arr2 ->
				for (j in 0 until arr2.length()) {
					val t = arr2.optString(j).trim()
					if (t.isNotEmpty()) tags.add(MangaTag(t, t, source))
				}
			}
			Manga(
				id = "${source.name}_$relUrl".longHashCode(),
				title = title,
				altTitles = emptySet(),
				url = relUrl,
				publicUrl = relUrl,
				rating = rating,
				contentRating = null,
				coverUrl = coverUrl,
				tags = tags,
				state = null,
				authors = authors,
				largeCoverUrl = coverUrl,
				description = null,
				chapters = null,
				source = source,
			)
		}
	}

	suspend fun fetchFromSitemapFallback(offset: Int): List<Manga> {
		// Sitemap pages are treated as holding 1000 entries. Offset 1040 selects page 2, then
		// drop(40).take(20) returns entries 40 to 59 of that page; page 1 is requested without the
		// p parameter.
		val sitemapPage = (offset / 1000) + 1
		val sitemapUrl = if (sitemapPage == 1) {
			"$baseUrl/sitemap-novels.xml"
		} else {
			"$baseUrl/sitemap-novels.xml?p=$sitemapPage"
		}
		// Parsing runs on the IO dispatcher with Jsoup's XML parser, and each loc element's text
		// is kept as a full novel URL.
		val all: List<String> = withContext(Dispatchers.IO) {
			Jsoup.parse(fetchString(sitemapUrl), "", Parser.xmlParser())
				.select("loc")
				.map { it.text().trim() }
		}
		val sliced = all.drop(offset % 1000).take(20)
		return sliced.map { novelPath ->
			val slug = novelPath.trimEnd('/').substringAfterLast('/')
			// Titles come only from the slug, so "my-lost-novel" becomes "My Lost Novel". Covers,
			// rating and authors stay empty until details are loaded.
			val title = slug.replace('-', ' ').split(' ').joinToString(" ") { word ->
				word.capitalizeWord()
			}
			Manga(
				id = "${source.name}_$novelPath".longHashCode(),
				title = title,
				altTitles = emptySet(),
				url = novelPath,
				publicUrl = novelPath,
				rating = 0f,
				contentRating = null,
				coverUrl = "",
				tags = emptySet(),
				state = null,
				authors = emptySet(),
				largeCoverUrl = "",
				description = null,
				chapters = null,
				source = source,
			)
		}
	}

	/**
	 * Only the first character is uppercased; the rest of the word is left unchanged.
	 */
	private fun String.capitalizeWord(): String = replaceFirstChar {
		if (it.isLowerCase()) it.uppercase() else it.toString()
	}
}
