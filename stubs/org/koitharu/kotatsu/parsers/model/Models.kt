/*
 * Stand-in for the parser library's model classes (outside code that no registry here serves),
 * written from this app's calls only: the values the app builds and reads, nothing more.
 */
package org.koitharu.kotatsu.parsers.model

/** A source of novels or manga; the app's sources are enums or objects that implement it. */
interface MangaSource {
	val name: String
}

enum class ContentRating { SAFE, SUGGESTIVE, ADULT }

enum class MangaState { ONGOING, FINISHED, ABANDONED }

enum class SortOrder { POPULARITY, UPDATED, NEWEST, RATING, ALPHABETICAL }

data class MangaListFilter(val query: String? = null)

data class MangaTag(val title: String, val key: String, val source: MangaSource)

data class MangaChapter(
	val id: Long,
	val title: String?,
	val number: Int,
	val volume: Int,
	val url: String,
	val scanlator: String?,
	val uploadDate: Long,
	val branch: String?,
	val source: MangaSource,
)

data class MangaPage(val id: Long, val url: String, val preview: String?, val source: MangaSource)

data class Manga(
	val id: Long,
	val title: String,
	val altTitles: Set<String>,
	val url: String,
	val publicUrl: String,
	val rating: Float,
	val contentRating: ContentRating?,
	val coverUrl: String?,
	val tags: Set<MangaTag>,
	val state: MangaState?,
	val authors: Set<String>,
	val largeCoverUrl: String?,
	val description: String?,
	val chapters: List<MangaChapter>?,
	val source: MangaSource,
) {
	/** The older form: one author and an NSFW flag in place of the author set and content rating. */
	constructor(
		id: Long,
		title: String,
		url: String,
		publicUrl: String,
		rating: Float,
		isNsfw: Boolean,
		coverUrl: String?,
		tags: Set<MangaTag>,
		state: MangaState?,
		author: String?,
		largeCoverUrl: String?,
		description: String?,
		chapters: List<MangaChapter>?,
		source: MangaSource,
	) : this(
		id, title, emptySet(), url, publicUrl, rating, if (isNsfw) ContentRating.ADULT else null, coverUrl, tags, state,
		setOfNotNull(author), largeCoverUrl, description, chapters, source,
	)
}
