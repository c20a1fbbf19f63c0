/*
 * Converts between the Manga model and rows of the manga table, and reads such a row from a
 * statement. Enums and the source travel by name. Alt titles, tags and chapters have no columns
 * here, so they are either supplied by the caller or dropped.
 */
package io.github.peldeto.futon.core.db.entity

import androidx.sqlite.SQLiteStatement
import io.github.peldeto.futon.core.db.textOrNull
import io.github.peldeto.futon.core.model.mangaSourceOf
import org.koitharu.kotatsu.parsers.model.ContentRating
import org.koitharu.kotatsu.parsers.model.Manga
import org.koitharu.kotatsu.parsers.model.MangaChapter
import org.koitharu.kotatsu.parsers.model.MangaState
import org.koitharu.kotatsu.parsers.model.MangaTag

/** A row of the manga table, column by column; [author] holds the authors joined by ", ". */
data class MangaEntity(
	val id: Long,
	val title: String,
	val url: String,
	val publicUrl: String,
	val rating: Float,
	val contentRating: String?,
	val coverUrl: String?,
	val largeCoverUrl: String?,
	val state: String?,
	val author: String?,
	val description: String?,
	val source: String,
)

/**
 * Authors come back by splitting on ", ": "A, B" gives {A, B}, and a single name that itself
 * contains ", " comes back as two. An unknown contentRating or state name makes valueOf throw.
 */
fun MangaEntity.toManga(tags: Set<MangaTag>, chapters: List<MangaChapter>?) = Manga(
	id = id,
	title = title,
	altTitles = emptySet(),
	url = url,
	publicUrl = publicUrl,
	rating = rating,
	contentRating = contentRating?.let { ContentRating.valueOf(it) },
	coverUrl = coverUrl,
	tags = tags,
	state = state?.let { MangaState.valueOf(it) },
	authors = author?.split(", ")?.toSet().orEmpty(),
	largeCoverUrl = largeCoverUrl,
	description = description,
	chapters = chapters,
	source = mangaSourceOf(source),
)

/**
 * An empty author set joins to an empty string, which is stored as null.
 */
fun Manga.toEntity() = MangaEntity(
	id, title, url, publicUrl, rating, contentRating?.name, coverUrl, largeCoverUrl, state?.name,
	authors.joinToString(", ").ifEmpty { null }, description, source.name,
)

/** Reads the manga columns at the start of a row (as `SELECT manga.*` gives them). */
fun SQLiteStatement.toMangaEntity() = MangaEntity(
	getLong(0), getText(1), getText(2), getText(3), getFloat(4), textOrNull(5), textOrNull(6),
	textOrNull(7), textOrNull(8), textOrNull(9), textOrNull(10), getText(11),
)
