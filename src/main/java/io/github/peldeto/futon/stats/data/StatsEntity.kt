package io.github.peldeto.futon.stats.data

/** A row of the stats table: one reading session of a manga. */
data class StatsEntity(val mangaId: Long, val startedAt: Long, val duration: Long, val pages: Int)
