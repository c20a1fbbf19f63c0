package io.github.peldeto.futon.core.model

import io.github.peldeto.futon.novel.data.source.NovelParserSource
import org.koitharu.kotatsu.parsers.model.MangaSource

/** The source of the novels read from local files. */
data object LocalNovelSource : MangaSource {
	override val name = "LOCAL_NOVEL"
}

private data class NamedSource(override val name: String) : MangaSource

/** The source stored under [name]: LocalNovelSource, a NovelParserSource, or else one that carries the name. */
fun mangaSourceOf(name: String): MangaSource = if (name == LocalNovelSource.name) LocalNovelSource
	else NovelParserSource.entries.find { it.name == name } ?: NamedSource(name)
