/*
 * The online novel sources, each with its default base URL, typed as MangaSource for the parser
 * models.
 */
package io.github.peldeto.futon.novel.data.source

import org.koitharu.kotatsu.parsers.model.MangaSource

enum class NovelParserSource(val defaultUrl: String) : MangaSource {
	LNCRAWLER("https://lncrawler.monster"),
}
