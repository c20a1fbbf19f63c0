package io.github.peldeto.futon.stats.domain

import org.koitharu.kotatsu.parsers.model.Manga

/** Reading time of a manga or a tag; neither set for the record of the small entries folded together. */
data class StatsRecord(val duration: Long, val tagName: String?, val manga: Manga?)
