package io.github.peldeto.futon.core.cache

import android.util.LruCache
import org.koitharu.kotatsu.parsers.model.Manga
import org.koitharu.kotatsu.parsers.model.MangaPage

/** Details and pages fetched in this process, by url. */
class MemoryContentCache {

	val details = LruCache<String, Manga>(32)
	val pages = LruCache<String, List<MangaPage>>(64)
}
