/*
 * Opens a PDF for page-by-page reading and exposes the manga, page count and current page as state
 * flows. The init block runs one loading job on the IO dispatcher. It resolves the manga from the
 * parcel or by id, or falls back to the raw data URI, and builds a PdfRendererHelper from that
 * source. It then adds one chapter per page, picks the start page from saved state or history, and
 * emits it through onJumpToPage. jumpToPage clamps a request and saves progress, and onCleared
 * closes the helper.
 */
package io.github.peldeto.futon.novel.ui.reader.pdf

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.github.peldeto.futon.core.model.LocalNovelSource
import io.github.peldeto.futon.core.model.parcelable.ParcelableManga
import io.github.peldeto.futon.core.parser.MangaDataRepository
import io.github.peldeto.futon.core.ui.BaseViewModel
import io.github.peldeto.futon.core.util.ext.call
import io.github.peldeto.futon.core.util.ext.isFileUri
import io.github.peldeto.futon.core.util.ext.toFileOrNull
import io.github.peldeto.futon.history.data.HistoryRepository
import io.github.peldeto.futon.novel.data.pdf.PdfRendererHelper
import io.github.peldeto.futon.reader.ui.ReaderState
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koitharu.kotatsu.parsers.model.Manga
import org.koitharu.kotatsu.parsers.model.MangaChapter
import org.koitharu.kotatsu.parsers.util.longHashCode

class PdfReaderViewModel(
	handle: SavedStateHandle,
	private val mangaDataRepository: MangaDataRepository,
	private val historyRepository: HistoryRepository,
	private val context: Context,
) : BaseViewModel() {

	/**
	 * The id comes from the "id" extra first, then from the parcelled manga; 0L means there is no
	 * id, so the repository lookup is skipped.
	 */
	private val mangaId = handle.get<Long>("id") ?: handle.get<ParcelableManga>("manga")?.manga?.id ?: 0L
	private val dataUri = handle.get<Uri>("data")
	private val initialState = handle.get<ReaderState>("state")

	private val _manga = MutableStateFlow(handle.get<ParcelableManga>("manga")?.manga)
	val manga: StateFlow<Manga?> = _manga.asStateFlow()

	private val _pageCount = MutableStateFlow(0)
	val pageCount: StateFlow<Int> = _pageCount.asStateFlow()

	private val _currentPage = MutableStateFlow(0)
	val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

	/**
	 * Receives jump requests from both the init job and jumpToPage; it starts as null before any
	 * request.
	 */
	val onJumpToPage = MutableStateFlow<Int?>(null)

	/**
	 * Assigned only by the init job and released in onCleared; it stays null while loading or when
	 * neither a manga nor a data URI is present.
	 */
	var pdfHelper: PdfRendererHelper? = null
		private set

	init {
		launchLoadingJob(Dispatchers.IO) {
			// A parcelled manga wins over the repository, and a manga found by id is published
			// before the PDF is opened.
			val resolvedManga = _manga.value ?: if (mangaId != 0L) {
				mangaDataRepository.findMangaById(mangaId, true).also {
					_manga.value = it
				}
			} else null

			val helper = if (resolvedManga != null) {
				val path = resolvedManga.url
				when {
					// Strips the scheme to get a filesystem path. A path that is neither a
					// file URI, a content URI nor an existing file is tried as a URI; one it
					// cannot open is reported below.
					path.startsWith("file://") -> PdfRendererHelper(File(path.removePrefix("file://")))
					path.startsWith("content://") -> PdfRendererHelper(context, Uri.parse(path))
					File(path).exists() -> PdfRendererHelper(File(path))
					else -> kotlin.runCatching { PdfRendererHelper(context, Uri.parse(path)) }.getOrNull()
				}
			} else if (dataUri != null) {
				when {
					// A file URI whose file cannot be found still goes through the Context and Uri
					// constructor, not the File one.
					dataUri.isFileUri() -> {
						val file = dataUri.toFileOrNull()
						if (file != null && file.exists()) {
							PdfRendererHelper(file)
						} else {
							PdfRendererHelper(context, dataUri)
						}
					}
					else -> PdfRendererHelper(context, dataUri)
				}
			} else null

			pdfHelper = helper

			val count = helper?.pageCount ?: 0
			_pageCount.value = count

			var readingManga = resolvedManga
			if (readingManga != null || helper != null) {
				if (readingManga != null) {
					val existingChapters = readingManga.chapters
					if (existingChapters.isNullOrEmpty() || existingChapters.size != count) {
						val newChapters = List(count) { idx ->
							MangaChapter(
								id = idx.toLong(),
								title = "Page ${idx + 1}",
								number = idx + 1,
								volume = 0,
								url = "pdf://page/$idx",
								scanlator = null,
								uploadDate = 0L,
								branch = null,
								source = readingManga.source,
							)
						}
						readingManga = readingManga.copy(chapters = newChapters)
						_manga.value = readingManga
					}
				} else {
					val fileName = dataUri?.lastPathSegment?.substringBeforeLast('.') ?: "PDF Document"
					val chapters = List(count) { idx ->
						MangaChapter(
							id = idx.toLong(),
							title = "Page ${idx + 1}",
							number = idx + 1,
							volume = 0,
							url = "pdf://page/$idx",
							scanlator = null,
							uploadDate = 0L,
							branch = null,
							source = LocalNovelSource,
						)
					}

					// Hashing the URI string gives the same URI the same id on every open; with no
					// URI, the current time is used.
					val fakeId = dataUri?.toString()?.longHashCode() ?: System.currentTimeMillis()

					readingManga = Manga(
						id = fakeId,
						title = fileName,
						url = dataUri?.toString() ?: "",
						publicUrl = dataUri?.toString() ?: "",
						rating = -1f,
						isNsfw = false,
						coverUrl = "",
						tags = emptySet(),
						state = null,
						author = null,
						largeCoverUrl = null,
						description = null,
						chapters = chapters,
						source = LocalNovelSource
					)
					_manga.value = readingManga
				}
			}

			// The helper leaves its renderer null when the file is missing or not a PDF.
			if (helper != null && helper.renderer == null) {
				// This runs after the manga is published, so the manga state is already set when
				// the load fails.
				throw IOException("Cannot open ${dataUri ?: resolvedManga?.url}")
			}

			// Sources are tried in order: saved page, then saved chapter id read as a page index,
			// then history, each checked against 0 until count. With count 5, state page 7 and
			// chapterId 2, the start page is 2.
			val readTo = when {
				initialState != null && initialState.page in 0 until count -> initialState.page
				initialState != null && initialState.chapterId.toInt() in 0 until count -> initialState.chapterId.toInt()
				readingManga != null ->
					historyRepository.getOne(readingManga)?.let { history ->
						if (history.page in 0 until count) {
							history.page
						} else if (history.chapterId.toInt() in 0 until count) {
							history.chapterId.toInt()
						} else {
							0
						}
					} ?: 0
				else -> 0
			}
			_currentPage.value = readTo
			// With zero pages no jump is emitted, though currentPage is still set to 0.
			if (count > 0) {
				onJumpToPage.call(readTo)
			}
		}
	}

	fun jumpToPage(page: Int) {
		val count = _pageCount.value
		if (count <= 0) return
		// Requests are clamped to a valid index: with count 10, page 12 becomes 9 and -1 becomes
		// 0.
		val target = page.coerceIn(0, count - 1)
		_currentPage.value = target
		saveReadingProgress(target)
		onJumpToPage.call(target)
	}

	override fun onCleared() {
		// Releases the renderer; it is set to null afterwards so nothing in this class uses it
		// once closed.
		pdfHelper?.close()
		pdfHelper = null
	}

	fun saveReadingProgress(page: Int) {
		val manga = _manga.value ?: return
		val count = _pageCount.value
		// Progress is page divided by count, so page 4 of 10 gives 0.4, and the last page, 9,
		// gives 0.9 rather than 1.
		val percent = if (count > 0) page.toFloat() / count else 0f

		viewModelScope.launch(Dispatchers.IO) {
			// Fall back to one chapter per page when the manga has no chapters
			val chapters = manga.chapters ?: List(count) { idx ->
				MangaChapter(
					id = idx.toLong(),
					title = "Page ${idx + 1}",
					number = idx + 1,
					volume = 0,
					url = "pdf://page/$idx",
					scanlator = null,
					uploadDate = 0L,
					branch = null,
					source = manga.source
				)
			}

			try {
				// Every page is its own chapter, so the page index is also the chapter id
				historyRepository.addOrUpdate(
					manga = manga.copy(chapters = chapters),
					chapterId = page.toLong(),
					page = page,
					scroll = 0,
					percent = percent,
					force = false,
				)
			} catch (e: Throwable) {
				// Cancellation is rethrown so the coroutine still stops; every other failure is
				// dropped.
				if (e is CancellationException) throw e
				// Progress save failures are ignored
			}
		}
	}
}
