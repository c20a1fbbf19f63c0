/*
 * Lets the user edit novel reader settings in a bottom sheet. onViewCreated loads the saved
 * settings into currentSettings, sets the chips, toggles and sliders from them, then attaches
 * listeners. Each listener passes a modified copy through updateSettings, which stores it and
 * pushes it to the host reader activity. A reading mode change re-renders the chapter; any other
 * change only sends new CSS variables to the WebView. onDestroyView writes currentSettings to the
 * default SharedPreferences, so onViewCreated must have run first.
 */
package io.github.peldeto.futon.novel.ui.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.github.peldeto.futon.R
import io.github.peldeto.futon.core.util.ext.putEnumValue
import io.github.peldeto.futon.databinding.SheetNovelReaderConfigBinding
import io.github.peldeto.futon.novel.data.model.NovelReadingMode
import io.github.peldeto.futon.novel.data.model.NovelTextAlign
import io.github.peldeto.futon.novel.data.model.NovelTheme
import org.json.JSONObject

class NovelReaderConfigSheet : BottomSheetDialogFragment() {

	/**
	 * Set in onCreateView and cleared in onDestroyView after saving; the !! accesses assume the
	 * view exists.
	 */
	private var _binding: SheetNovelReaderConfigBinding? = null
	/**
	 * Looked up in the activity first, then the parent fragment. When null, edits only change
	 * currentSettings and the saved preferences.
	 */
	private var callback: Callback? = null
	/**
	 * Holds the latest edited values; assigned in onViewCreated and read again by onDestroyView
	 * when saving.
	 */
	private lateinit var currentSettings: NovelReaderSettings

	/**
	 * Has no members; a host only needs to implement it to be found, and updateSettings then casts
	 * it to NovelReaderActivity.
	 */
	interface Callback

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		val view = inflater.inflate(R.layout.sheet_novel_reader_config, container, false)
		_binding = SheetNovelReaderConfigBinding.bind(view)
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()

		val hostContext = requireContext()
		// Saves every edited field under fixed keys; the theme, alignment and reading mode enums
		// go through putEnumValue.
		val newSettings = currentSettings
		PreferenceManager.getDefaultSharedPreferences(hostContext).edit {
			putFloat("novel_font_size", newSettings.fontSizeSp)
			putEnumValue("novel_theme", newSettings.theme)
			putInt("novel_bg_color", newSettings.customBackgroundColor)
			putInt("novel_text_color", newSettings.customTextColor)
			putString("novel_font_family", newSettings.fontFamily)

			putFloat("novel_line_spacing", newSettings.lineSpacingMultiplier)
			putFloat("novel_para_margin", newSettings.paragraphMarginEm)
			putInt("novel_page_margin", newSettings.pageMarginDp)
			putEnumValue("novel_text_align", newSettings.textAlignment)
			putEnumValue("novel_reading_mode", newSettings.readingMode)
		}
		// Cleared only after saving, which needs currentSettings and not the binding.
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// 1. Load Current Settings
		currentSettings = NovelReaderSettings.load(requireContext())
		// Resolved after loading, so any later listener call already has both values.
		callback = (activity as? Callback) ?: (parentFragment as? Callback)

		// 2. Initialize UI State

		// Theme
		when (currentSettings.theme) {
			// The checks are set before the listeners are attached, so restoring the state never
			// calls updateSettings.
			NovelTheme.DARK -> _binding!!.chipThemeDark.isChecked = true
			NovelTheme.LIGHT -> _binding!!.chipThemeLight.isChecked = true
			NovelTheme.OLED -> _binding!!.chipThemeOled.isChecked = true
			NovelTheme.SEPIA -> _binding!!.chipThemeSepia.isChecked = true
			// CUSTOM has no chip, so every theme chip stays unchecked.
			NovelTheme.CUSTOM -> Unit
		}

		// Reading Mode
		when (currentSettings.readingMode) {
			NovelReadingMode.CONTINUOUS_SCROLL -> _binding!!.buttonModeContinuous.isChecked = true
			NovelReadingMode.PAGED -> _binding!!.buttonModePaged.isChecked = true
		}

		// Font Size
		_binding!!.sliderFontSize.value = currentSettings.fontSizeSp.coerceIn(12f, 36f)
		// Shows the unclamped value truncated: a stored 40.5 puts the slider at 36 but the label
		// at "40sp".
		_binding!!.textFontSizeValue.text = "${currentSettings.fontSizeSp.toInt()}sp"

		// Font family
		when (currentSettings.fontFamily) {
			"sans-serif" -> _binding!!.chipFontSans.isChecked = true
			"serif" -> _binding!!.chipFontSerif.isChecked = true
			"monospace" -> _binding!!.chipFontMono.isChecked = true
			else -> _binding!!.chipFontSerif.isChecked = true
		}

		// Line spacing
		_binding!!.sliderLineSpacing.value = currentSettings.lineSpacingMultiplier.coerceIn(1.0f, 2.4f)
		// Also shows the unclamped value: a stored 2.6 shows "2.6" while the slider sits at 2.4.
		_binding!!.textLineSpacingValue.text = "%.1f".format(currentSettings.lineSpacingMultiplier)

		// Text align
		when (currentSettings.textAlignment) {
			NovelTextAlign.LEFT -> _binding!!.buttonAlignLeft.isChecked = true
			NovelTextAlign.JUSTIFY -> _binding!!.buttonAlignJustify.isChecked = true
		}

		// 3. Setup Listeners

		// Theme Listener
		_binding!!.chipGroupThemes.setOnCheckedStateChangeListener { _, checkedIds ->
			val newTheme = when {
				// The first match wins, and an empty selection falls back to DARK.
				checkedIds.contains(R.id.chip_theme_light) -> NovelTheme.LIGHT
				checkedIds.contains(R.id.chip_theme_oled) -> NovelTheme.OLED
				checkedIds.contains(R.id.chip_theme_sepia) -> NovelTheme.SEPIA
				else -> NovelTheme.DARK // Default
			}
			updateSettings { it.copy(theme = newTheme) }
		}

		// Reading mode listener
		_binding!!.toggleGroupReadingMode.addOnButtonCheckedListener { _, checkedId, isChecked ->
			if (!isChecked) return@addOnButtonCheckedListener

			// The group also reports the button that loses its check; that event is skipped so
			// only the new mode is applied.
			val newMode = when (checkedId) {
				R.id.button_mode_continuous -> NovelReadingMode.CONTINUOUS_SCROLL
				R.id.button_mode_paged -> NovelReadingMode.PAGED
				else -> NovelReadingMode.CONTINUOUS_SCROLL // Default
			}
			updateSettings { it.copy(readingMode = newMode) }
		}

		// Font Size Listener
		_binding!!.sliderFontSize.addOnChangeListener { _, value, fromUser ->
			if (!fromUser) return@addOnChangeListener

			// Update UI
			_binding!!.textFontSizeValue.text = "${value.toInt()}sp"
			// The fromUser check skips the programmatic value set during setup.
			updateSettings { it.copy(fontSizeSp = value) }
		}

		// Font family Listener
		_binding!!.chipGroupFontFamily.setOnCheckedStateChangeListener { _, checkedIds ->
			val family = when {
				// An unknown stored family was shown as serif at setup, and any other selection is
				// saved as "serif".
				checkedIds.contains(R.id.chip_font_sans) -> "sans-serif"
				checkedIds.contains(R.id.chip_font_mono) -> "monospace"
				else -> "serif"
			}
			updateSettings { it.copy(fontFamily = family) }
		}

		// Line spacing Listener
		_binding!!.sliderLineSpacing.addOnChangeListener { _, value, fromUser ->
			if (!fromUser) return@addOnChangeListener
			_binding!!.textLineSpacingValue.text = "%.1f".format(value)
			updateSettings { it.copy(lineSpacingMultiplier = value) }
		}

		// Text align Listener
		_binding!!.toggleGroupAlignment.addOnButtonCheckedListener { _, checkedId, isChecked ->
			if (!isChecked) return@addOnButtonCheckedListener
			val align = when (checkedId) {
				R.id.button_align_left -> NovelTextAlign.LEFT
				R.id.button_align_justify -> NovelTextAlign.JUSTIFY
				else -> NovelTextAlign.LEFT
			}
			updateSettings { it.copy(textAlignment = align) }
		}
	}

	/**
	 * Replaces currentSettings with the transformed copy, then mirrors it to the activity when a
	 * callback is present.
	 */
	private fun updateSettings(transform: (NovelReaderSettings) -> NovelReaderSettings) {
		val newSettings = transform(currentSettings)
		currentSettings = newSettings

		if (callback != null) {
			// Requires the callback to be NovelReaderActivity; the as-cast throws otherwise.
			val activity = callback as NovelReaderActivity
			// Read before readerSettings is overwritten below; otherwise isModeChanged would
			// always be false.
			val oldMode = activity.readerSettings.readingMode
			val isModeChanged = newSettings.readingMode != oldMode

			// Update Activity State
			activity.readerSettings = newSettings

			// Update WebView background
			activity.viewBinding.webView.setBackgroundColor(
				if (newSettings.theme == NovelTheme.CUSTOM)
					newSettings.customBackgroundColor
				else
					newSettings.theme.backgroundColor
			)

			// Did we switch modes?
			if (isModeChanged) {
				// A full re-render is needed because paged and continuous layouts differ. It is
				// skipped when no chapter content is loaded yet.
				val currentHtml = activity.viewModel.chapterContent.value
				if (!currentHtml.isNullOrEmpty()) {
					// FORCE RELOAD to render pages/columns correctly
					activity.renderChapterContent(currentHtml)
				}
			} else {
				// Standard update (just CSS)
				val cssVars = JSONObject.quote(newSettings.toCssVariables())
				// JSONObject.quote turns the CSS variable text into a quoted, escaped JavaScript
				// string literal for the updateStyles call.
				activity.viewBinding.webView.evaluateJavascript(
					"updateStyles($cssVars);",
					null,
				)
			}
		}
	}
}
