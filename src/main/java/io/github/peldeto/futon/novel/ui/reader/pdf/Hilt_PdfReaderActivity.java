/*
 * Sets PdfReaderActivity's MangaDataRepository and HistoryRepository fields from the application's
 * singleton component, doing the work only on the first call for an instance.
 */
package io.github.peldeto.futon.novel.ui.reader.pdf;

import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl;
import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl;
import io.github.peldeto.futon.core.parser.MangaDataRepository;
import io.github.peldeto.futon.core.ui.BaseActivity;
import io.github.peldeto.futon.databinding.ActivityPdfReaderBinding;
import io.github.peldeto.futon.history.data.HistoryRepository;

public abstract class Hilt_PdfReaderActivity extends BaseActivity<ActivityPdfReaderBinding> {

	public boolean injected = false;

	@Override
	public void inject() {
		if (!injected) {
			injected = true;
			PdfReaderActivity_GeneratedInjector injector = (PdfReaderActivity_GeneratedInjector) generatedComponent();
			DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = ((DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl) injector).singletonCImpl;
			// Both fields must be set before the view model factory in PdfReaderActivity reads
			// them.
			PdfReaderActivity activity = (PdfReaderActivity) this;
			activity.mangaDataRepository = (MangaDataRepository) singletonCImpl.mangaDataRepositoryProvider.get();
			activity.historyRepository = (HistoryRepository) singletonCImpl.historyRepositoryProvider.get();
		}
	}
}
