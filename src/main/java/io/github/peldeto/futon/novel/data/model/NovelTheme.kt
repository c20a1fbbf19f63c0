/*
 * Reader colour themes as background and text colour pairs. For CUSTOM the pair is only the
 * default, and the settings then hold the user's own colours.
 */
package io.github.peldeto.futon.novel.data.model

enum class NovelTheme(val backgroundColor: Int, val textColor: Int) {
	DARK(0xFF121212.toInt(), 0xFFE0E0E0.toInt()),
	LIGHT(0xFFFFFFFF.toInt(), 0xFF202020.toInt()),
	OLED(0xFF000000.toInt(), 0xFFC8C8C8.toInt()),
	SEPIA(0xFFF4ECD8.toInt(), 0xFF5B4636.toInt()),
	CUSTOM(0xFF1E2A38.toInt(), 0xFFE8E0D0.toInt()),
}
