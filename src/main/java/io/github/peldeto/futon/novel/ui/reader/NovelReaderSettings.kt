/*
 * Holds the novel reader's display settings as read from the default shared preferences, and turns
 * them into a CSS :root block of variables for the reader page. Colours come from the theme, or
 * from the two custom colours when the theme is CUSTOM.
 */
package io.github.peldeto.futon.novel.ui.reader

import android.content.Context
import androidx.preference.PreferenceManager
import io.github.peldeto.futon.core.util.ext.getEnumValue
import io.github.peldeto.futon.novel.data.model.NovelReadingMode
import io.github.peldeto.futon.novel.data.model.NovelTextAlign
import io.github.peldeto.futon.novel.data.model.NovelTheme

data class NovelReaderSettings(
	val fontSizeSp: Float,
	val theme: NovelTheme,
	val customBackgroundColor: Int,
	val customTextColor: Int,
	val fontFamily: String,
	val lineSpacingMultiplier: Float,
	val paragraphMarginEm: Float,
	val pageMarginDp: Int,
	val textAlignment: NovelTextAlign,
	val readingMode: NovelReadingMode,
) {

	/**
	 * With any theme but CUSTOM the custom colour is ignored; SEPIA, for example, gives SEPIA's
	 * own background.
	 */
	val backgroundColor get() = if (theme == NovelTheme.CUSTOM) customBackgroundColor else theme.backgroundColor

	/** The page's CSS variables, as the reader page's `updateStyles(css)` takes them. */
	fun toCssVariables(): String {
		// The same choice as backgroundColor, applied to the text colour.
		val fg = if (theme == NovelTheme.CUSTOM) customTextColor else theme.textColor
		// Numbers print as Kotlin writes floats, so 18f gives --font-size:18.0px and 1.6f gives
		// --line-height:1.6. Size and page margin go out as px with no sp or dp scaling, and
		// fontFamily goes in unquoted.
		return ":root{--bg:${hex(backgroundColor)};--fg:${hex(fg)};--font-size:${fontSizeSp}px;" +
			"--font-family:$fontFamily;--line-height:$lineSpacingMultiplier;--para-margin:${paragraphMarginEm}em;" +
			"--page-margin:${pageMarginDp}px;--text-align:${textAlignment.name.lowercase()}}"
	}

	/**
	 * Masks off the top byte and pads to six hex digits, so 0x80ABCDEF becomes #ABCDEF.
	 */
	private fun hex(color: Int) = "#%06X".format(color and 0xFFFFFF)

	companion object {

		// Each key has a fallback. The custom colours default to CUSTOM's own pair, so picking
		// CUSTOM without setting colours looks like that entry, and a stored null font family
		// becomes serif.
		fun load(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).run {
			NovelReaderSettings(
				fontSizeSp = getFloat("novel_font_size", 18f),
				theme = getEnumValue("novel_theme", NovelTheme.DARK),
				customBackgroundColor = getInt("novel_bg_color", NovelTheme.CUSTOM.backgroundColor),
				customTextColor = getInt("novel_text_color", NovelTheme.CUSTOM.textColor),
				fontFamily = getString("novel_font_family", null) ?: "serif",
				lineSpacingMultiplier = getFloat("novel_line_spacing", 1.6f),
				paragraphMarginEm = getFloat("novel_para_margin", 1f),
				pageMarginDp = getInt("novel_page_margin", 16),
				textAlignment = getEnumValue("novel_text_align", NovelTextAlign.LEFT),
				readingMode = getEnumValue("novel_reading_mode", NovelReadingMode.CONTINUOUS_SCROLL),
			)
		}
	}
}
