/*
 * Reader text alignments; the lowercased name becomes the CSS text-align value.
 */
package io.github.peldeto.futon.novel.data.model

enum class NovelTextAlign { LEFT, JUSTIFY }
