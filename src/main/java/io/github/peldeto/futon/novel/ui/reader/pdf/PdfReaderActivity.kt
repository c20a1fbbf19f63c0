/*
 * Shows a PDF's pages in a RecyclerView and keeps the indicator, slider, buttons and saved
 * progress in step with it. PdfReaderViewModel supplies the page count, the current page and
 * one-shot jump requests. The activity answers a jump by scrolling and clearing the request, and
 * reports the first visible page when a scroll settles. shownPage links the buttons to the
 * indicator.
 */
package io.github.peldeto.futon.novel.ui.reader.pdf

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import io.github.peldeto.futon.R
import io.github.peldeto.futon.core.parser.MangaDataRepository
import io.github.peldeto.futon.databinding.ActivityPdfReaderBinding
import io.github.peldeto.futon.history.data.HistoryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PdfReaderActivity : Hilt_PdfReaderActivity() {

	@Inject
	lateinit var mangaDataRepository: MangaDataRepository

	@Inject
	lateinit var historyRepository: HistoryRepository

	/**
	 * Built lazily from the saved state and both repositories, so it must not be read before
	 * injection sets them.
	 */
	val viewModel by viewModels<PdfReaderViewModel> {
		viewModelFactory {
			initializer { PdfReaderViewModel(createSavedStateHandle(), mangaDataRepository, historyRepository, applicationContext) }
		}
	}

	/** The page the text and slider show: the one jumped to, or the first visible after a scroll. */
	var shownPage = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(ActivityPdfReaderBinding.inflate(layoutInflater))
		// The lambda makes the adapter read the view model's pdfHelper at each use, not a value
		// captured now.
		val adapter = PdfPageAdapter(lifecycleScope, { viewModel.pdfHelper }, {
			viewBinding.appbarTop.isVisible = !viewBinding.appbarTop.isVisible
			// The card copies the bar's new state, so the two show and hide together.
			viewBinding.cardBottom.isVisible = viewBinding.appbarTop.isVisible
		})
		// The cast needs the layout to give the RecyclerView a LinearLayoutManager.
		val layoutManager = viewBinding.recyclerView.layoutManager as LinearLayoutManager
		viewBinding.recyclerView.adapter = adapter
		viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				val page = layoutManager.findFirstVisibleItemPosition()
				// Only a settled scroll counts. -1, meaning no visible item (as with zero pages),
				// is skipped, so nothing is saved mid-fling or for an empty list.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && page >= 0) {
					showPage(page)
					viewModel.saveReadingProgress(page)
				}
			}
		})
		// Steps from the page the indicator shows, not the layout position; bounds are not checked
		// here.
		viewBinding.buttonPrev.setOnClickListener { viewModel.jumpToPage(shownPage - 1) }
		viewBinding.buttonNext.setOnClickListener { viewModel.jumpToPage(shownPage + 1) }
		// fromUser stops the loop that showPage's own value change would start.
		viewBinding.sliderProgress.addOnChangeListener { _, value, fromUser ->
			if (fromUser) viewModel.jumpToPage(value.toInt())
		}
		viewModel.manga.observe { viewBinding.toolbar.title = it?.title }
		viewModel.loadingCounter.observe { viewBinding.progressBar.isVisible = it > 0 }
		showErrors(viewModel)
		// A new count rebuilds the adapter and resets the slider range, which is at least 1, so a
		// one-page PDF gets 0..1. The page already shown is drawn again so its total updates.
		viewModel.pageCount.observe {
			adapter.pageCount = it
			adapter.notifyDataSetChanged()
			viewBinding.sliderProgress.valueTo = (it - 1).coerceAtLeast(1).toFloat()
			showPage(shownPage)
		}
		viewModel.currentPage.observe(::showPage)
		// Works as a one-shot event: null is written back after scrolling, so a later collection
		// does not replay the same jump.
		viewModel.onJumpToPage.observe {
			if (it != null) {
				// Offset 0 puts the top of the page at the top of the list.
				layoutManager.scrollToPositionWithOffset(it, 0)
				viewModel.onJumpToPage.value = null
			}
		}
	}

	fun showPage(page: Int) {
		shownPage = page
		// One-based text: index 0 of 12 pages reads as 1 of 12.
		viewBinding.textProgress.text = getString(R.string.pdf_progress, page + 1, viewModel.pageCount.value)
		// Clamped so the slider never gets a value above its range.
		viewBinding.sliderProgress.value = page.toFloat().coerceAtMost(viewBinding.sliderProgress.valueTo)
	}

	/**
	 * Collects for the activity's whole lifetime; it is not paused while the activity is stopped.
	 */
	private fun <T> Flow<T>.observe(action: (T) -> Unit) = lifecycleScope.launch { collect { action(it) } }
}
