/*
 * Layout modes of the novel reader; PAGED adds column layout to the reader page.
 */
package io.github.peldeto.futon.novel.data.model

enum class NovelReadingMode { CONTINUOUS_SCROLL, PAGED }
