package io.github.peldeto.futon.core.db.entity

/** A row of the history table: how far a manga was read. */
data class HistoryEntity(
	val mangaId: Long,
	val createdAt: Long,
	val updatedAt: Long,
	val chapterId: Long,
	val page: Int,
	val scroll: Int,
	val percent: Float,
	val deletedAt: Long,
)
