/*
 * Reads and writes novels in the manga table, with their tags linked through manga_tags. Reads run
 * on read-only connections through performSuspending, and storeManga writes on a connection the
 * caller supplies. Chapters have no table, so each Manga read here has null chapters.
 */
package io.github.peldeto.futon.core.parser

import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import io.github.peldeto.futon.core.db.MangaDatabase
import io.github.peldeto.futon.core.db.exec
import io.github.peldeto.futon.core.db.entity.toEntity
import io.github.peldeto.futon.core.db.entity.toManga
import io.github.peldeto.futon.core.db.entity.toMangaEntity
import io.github.peldeto.futon.core.db.query
import io.github.peldeto.futon.core.model.LocalNovelSource
import io.github.peldeto.futon.core.model.mangaSourceOf
import org.koitharu.kotatsu.parsers.model.Manga
import org.koitharu.kotatsu.parsers.model.MangaTag
import org.koitharu.kotatsu.parsers.util.longHashCode

/** The stored novels (the manga table with their tags); chapters are not stored. */
class MangaDataRepository(private val db: MangaDatabase) {

	/**
	 * Tags are loaded on the same connection; when no row matches, the result is null.
	 */
	suspend fun findMangaById(id: Long, withChapters: Boolean): Manga? = performSuspending(db, true, false) { c ->
		c.query("SELECT * FROM manga WHERE manga_id = ?", id) { it.toMangaEntity() }.firstOrNull()?.toManga(c.tagsOf(id), null)
	}

	suspend fun getLocalNovels(): List<Manga> = performSuspending(db, true, false) { c ->
		c.query("SELECT * FROM manga WHERE source = ? ORDER BY title", LocalNovelSource.name) { it.toMangaEntity().toManga(emptySet(), null) }
	}

	private fun SQLiteConnection.tagsOf(mangaId: Long) = query(
		"SELECT tags.title, tags.`key`, tags.source FROM tags JOIN manga_tags ON manga_tags.tag_id = tags.tag_id WHERE manga_tags.manga_id = ?",
		mangaId,
	) { MangaTag(it.getText(0), it.getText(1), mangaSourceOf(it.getText(2))) }.toSet()

	/** Writes the manga and its tags on [c], replacing what was stored for it. */
	fun storeManga(c: SQLiteConnection, manga: Manga) {
		with(manga.toEntity()) {
			c.exec(
				"INSERT OR REPLACE INTO manga VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				id, title, url, publicUrl, rating, contentRating, coverUrl, largeCoverUrl, state, author, description, source,
			)
		}
		// Old links are deleted first so that tags dropped from the manga disappear; the tag rows
		// themselves remain.
		c.exec("DELETE FROM manga_tags WHERE manga_id = ?", manga.id)
		for (tag in manga.tags) {
			// The id hashes "source:key", so a tag from a given source maps to one tags row across
			// all manga. Two tags of this manga with the same source and key get one id, and the
			// second manga_tags insert then fails on its primary key.
			val tagId = "${tag.source.name}:${tag.key}".longHashCode()
			c.exec("INSERT OR REPLACE INTO tags VALUES (?, ?, ?, ?)", tagId, tag.title, tag.key, tag.source.name)
			c.exec("INSERT INTO manga_tags VALUES (?, ?)", manga.id, tagId)
		}
	}
}
