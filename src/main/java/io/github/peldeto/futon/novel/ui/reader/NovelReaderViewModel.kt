/*
 * Holds the reader's state as flows: the manga from the launch extras, its chapters, the open
 * index and the open chapter's HTML. On creation it loads details, replaces the manga and chapter
 * list, and opens the chapter whose id came as an extra. openChapter cancels any content load
 * still running before it starts the next.
 */
package io.github.peldeto.futon.novel.ui.reader

import androidx.lifecycle.SavedStateHandle
import io.github.peldeto.futon.core.model.parcelable.ParcelableManga
import io.github.peldeto.futon.core.ui.BaseViewModel
import io.github.peldeto.futon.novel.data.source.LNCrawlerRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import org.koitharu.kotatsu.parsers.model.MangaChapter

class NovelReaderViewModel(handle: SavedStateHandle, private val repository: LNCrawlerRepository) : BaseViewModel() {

	/**
	 * The extra is required; construction throws without it.
	 */
	val manga = MutableStateFlow(handle.get<ParcelableManga>(NovelReaderActivity.EXTRA_MANGA)!!.manga)
	val chapters = MutableStateFlow(emptyList<MangaChapter>())
	/**
	 * -1 means that no chapter is open yet.
	 */
	val chapterIndex = MutableStateFlow(-1)
	val chapterContent = MutableStateFlow<String?>(null)
	private var contentJob: Job? = null

	init {
		val chapterId = handle.get<Long>(NovelReaderActivity.EXTRA_CHAPTER_ID)
		launchLoadingJob(Dispatchers.Default) {
			// If details come back null, the chapters stay empty and no chapter opens.
			val details = repository.getDetails(manga.value) ?: return@launchLoadingJob
			manga.value = details
			chapters.value = details.chapters.orEmpty()
			// A missing extra or an id not in the list gives -1, which openChapter ignores.
			openChapter(chapters.value.indexOfFirst { it.id == chapterId })
		}
	}

	fun openChapter(index: Int) {
		// An index out of range returns before any state changes.
		val chapter = chapters.value.getOrNull(index) ?: return
		chapterIndex.value = index
		// The earlier load is cancelled, so a result that has not arrived yet is dropped.
		contentJob?.cancel()
		contentJob = launchLoadingJob(Dispatchers.Default) {
			// The chapter's HTML is taken from the url of the first page returned; first() throws
			// on an empty list.
			chapterContent.value = repository.getPages(chapter).first().url
		}
	}
}
