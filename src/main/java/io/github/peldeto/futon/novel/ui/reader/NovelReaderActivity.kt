/*
 * Renders chapter HTML in a WebView, with NovelReaderViewModel loading details and content. The
 * activity collects the view model's flows to set the page, toolbar texts, progress bar, buttons
 * and slider, and sends chapter changes back through openChapter. Display settings are read once
 * in onCreate. The page defines updateStyles, so its CSS variables can be swapped without a
 * reload.
 */
package io.github.peldeto.futon.novel.ui.reader

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import io.github.peldeto.futon.R
import io.github.peldeto.futon.databinding.ActivityNovelReaderBinding
import io.github.peldeto.futon.novel.data.model.NovelReadingMode
import io.github.peldeto.futon.novel.data.source.LNCrawlerRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** Reads one chapter of an online novel (extras: [EXTRA_MANGA], [EXTRA_CHAPTER_ID]). */
@AndroidEntryPoint
class NovelReaderActivity : Hilt_NovelReaderActivity(), NovelReaderConfigSheet.Callback {

	@Inject
	lateinit var repository: LNCrawlerRepository

	lateinit var readerSettings: NovelReaderSettings

	/**
	 * Built on first access from the saved state, which carries the intent extras, and the
	 * injected repository. It must not be touched before injection has set repository.
	 */
	val viewModel by viewModels<NovelReaderViewModel> {
		viewModelFactory { initializer { NovelReaderViewModel(createSavedStateHandle(), repository) } }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(ActivityNovelReaderBinding.inflate(layoutInflater))
		// Loaded before any collector starts, because renderChapterContent reads this lateinit.
		readerSettings = NovelReaderSettings.load(this)
		val b = viewBinding
		// JavaScript must be on for the page's updateStyles function to run.
		b.webView.settings.javaScriptEnabled = true
		// openChapter ignores indexes out of range, so prev at index 0 asks for -1 and nothing
		// happens.
		b.buttonPrev.setOnClickListener { viewModel.openChapter(viewModel.chapterIndex.value - 1) }
		b.buttonNext.setOnClickListener { viewModel.openChapter(viewModel.chapterIndex.value + 1) }
		// Only user moves open a chapter. Setting value in code below fires this listener with
		// fromUser false, so it does not loop.
		b.sliderProgress.addOnChangeListener { _, value, fromUser -> if (fromUser) viewModel.openChapter(value.toInt()) }
		b.buttonFontSettings.setOnClickListener { NovelReaderConfigSheet().show(supportFragmentManager, null) }
		// The bar shows while at least one loading job is running.
		lifecycleScope.launch { viewModel.loadingCounter.collect { b.progressBar.isVisible = it > 0 } }
		showErrors(viewModel)
		lifecycleScope.launch { viewModel.manga.collect { b.toolbar.title = it.title } }
		// Skips the starting null; each new HTML string reloads the whole page.
		lifecycleScope.launch { viewModel.chapterContent.filterNotNull().collect { renderChapterContent(it) } }
		lifecycleScope.launch {
			// Runs again whenever the list or the index changes. Nothing is updated until the
			// index, which starts at -1, points into the list.
			combine(viewModel.chapters, viewModel.chapterIndex, ::Pair).collect { (chapters, index) ->
				val chapter = chapters.getOrNull(index) ?: return@collect
				b.toolbar.subtitle = chapter.title
				b.buttonPrev.isEnabled = index > 0
				b.buttonNext.isEnabled = index < chapters.lastIndex
				// Kept at least 1 so the range is never empty; a one-chapter list gets 0..1.
				b.sliderProgress.valueTo = chapters.lastIndex.coerceAtLeast(1).toFloat()
				// Set after valueTo so the value falls inside the new range.
				b.sliderProgress.value = index.toFloat()
				// Shown one-based: index 4 in a list of 10 reads as 5 of 10.
				b.textProgress.text = getString(R.string.novel_reader_position, index + 1, chapters.size)
			}
		}
	}

	/** Loads [html] in a page styled by [readerSettings] that defines `updateStyles(css)` for live changes. */
	fun renderChapterContent(html: String) {
		val settings = readerSettings
		// Paged mode appends the column rules after PAGE_CSS; continuous mode adds nothing.
		val layout = if (settings.readingMode == NovelReadingMode.PAGED) PAGED_CSS else ""
		// The WebView's own background takes the theme colour as well as the page body.
		viewBinding.webView.setBackgroundColor(settings.backgroundColor)
		// The variables sit in their own style element with id vars, which updateStyles replaces
		// in place.
		viewBinding.webView.loadDataWithBaseURL(
			null,
			"<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
				"<style id=\"vars\">${settings.toCssVariables()}</style><style>$PAGE_CSS$layout</style>" +
				"<script>function updateStyles(css){document.getElementById('vars').textContent=css}</script>" +
				"</head><body>$html</body></html>",
			"text/html",
			"utf-8",
			null,
		)
	}

	companion object {

		/**
		 * Extra keys read back through the saved state handle: the manga as a ParcelableManga and
		 * the chapter id as a Long.
		 */
		const val EXTRA_MANGA = "manga"
		const val EXTRA_CHAPTER_ID = "chapter_id"

		/**
		 * Every visual value comes from a CSS variable that NovelReaderSettings.toCssVariables
		 * sets, so a settings change needs only new variables.
		 */
		private const val PAGE_CSS = "body{margin:0;padding:var(--page-margin);background:var(--bg);color:var(--fg);" +
			"font-family:var(--font-family);font-size:var(--font-size);line-height:var(--line-height);" +
			"text-align:var(--text-align)}p{margin:0 0 var(--para-margin)}img{max-width:100%}"

		/** Pages side by side, one screen wide each, scrolled horizontally. */
		private const val PAGED_CSS = "html{height:100%}body{box-sizing:border-box;height:100%;" +
			"column-width:calc(100vw - 2*var(--page-margin));column-gap:calc(2*var(--page-margin));column-fill:auto}"
	}
}
