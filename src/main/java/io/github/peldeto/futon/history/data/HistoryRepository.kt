/*
 * Reads and writes a manga's reading history in the history table, where only rows with deleted_at
 * 0 are read back. addOrUpdate stores the manga through MangaDataRepository and then upserts its
 * history row.
 */
package io.github.peldeto.futon.history.data

import androidx.room.util.performSuspending
import io.github.peldeto.futon.core.db.MangaDatabase
import io.github.peldeto.futon.core.db.entity.HistoryEntity
import io.github.peldeto.futon.core.db.exec
import io.github.peldeto.futon.core.db.query
import io.github.peldeto.futon.core.parser.MangaDataRepository
import org.koitharu.kotatsu.parsers.model.Manga

class HistoryRepository(private val db: MangaDatabase, private val mangaDataRepository: MangaDataRepository) {

	/**
	 * Returns the first matching row or null. Columns are read by position, so the history table's
	 * column order must match HistoryEntity's constructor.
	 */
	suspend fun getOne(manga: Manga): HistoryEntity? = performSuspending(db, true, false) { c ->
		c.query("SELECT * FROM history WHERE manga_id = ? AND deleted_at = 0", manga.id) {
			HistoryEntity(it.getLong(0), it.getLong(1), it.getLong(2), it.getLong(3), it.getInt(4), it.getInt(5), it.getFloat(6), it.getLong(7))
		}.firstOrNull()
	}

	/** Stores the manga and where it was read to; the first reading time is kept. */
	suspend fun addOrUpdate(manga: Manga, chapterId: Long, page: Int, scroll: Int, percent: Float, force: Boolean) {
		// One timestamp serves as updated_at and, for a manga with no row yet, as created_at.
		val now = System.currentTimeMillis()
		// Writable and transactional, so the manga and its history row are stored together or not
		// at all.
		performSuspending(db, false, true) { c ->
			mangaDataRepository.storeManga(c, manga)
			// INSERT OR REPLACE rewrites the whole row, so COALESCE carries the old created_at
			// over. For example, a first read at time T1 stores T1, and a later read at T2 keeps
			// created_at T1 and sets updated_at to T2.
			c.exec(
				"INSERT OR REPLACE INTO history VALUES (?, COALESCE((SELECT created_at FROM history WHERE manga_id = ?), ?), ?, ?, ?, ?, ?, 0)",
				manga.id, manga.id, now, now, chapterId, page, scroll, percent,
			)
		}
	}
}
