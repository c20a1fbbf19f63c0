/*
 * Fills the inherited list with local novels loaded through MangaDataRepository once the view
 * exists. A tapped novel opens in PdfReaderActivity.
 */
package io.github.peldeto.futon.novel.ui.local

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import io.github.peldeto.futon.core.`DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl`
import io.github.peldeto.futon.core.prefs.AppSettings
import io.github.peldeto.futon.list.ui.MangaListFragment
import io.github.peldeto.futon.novel.ui.reader.pdf.PdfReaderActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.koitharu.kotatsu.parsers.model.Manga

/** The local novels (PDFs read before); a tap opens one in the PDF reader. */
@AndroidEntryPoint
class NovelLocalListFragment : Hilt_NovelLocalListFragment() {

	@Inject
	lateinit var settings: AppSettings

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The repository comes from the component's singleton provider rather than by injection.
		// The cast holds because MangaListFragment.generatedComponent builds exactly this type.
		val component = generatedComponent() as `DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl`
		val repository = component.singletonCImpl.mangaDataRepositoryProvider.get()
		// Bound to the view lifecycle, so the load is cancelled if the view goes first. Setting
		// items redraws the list.
		viewLifecycleOwner.lifecycleScope.launch { items = repository.getLocalNovels() }
	}

	/**
	 * Only the manga id is sent, under the key "id".
	 */
	override fun onItemClick(manga: Manga) =
		startActivity(Intent(context, PdfReaderActivity::class.java).putExtra("id", manga.id))
}
