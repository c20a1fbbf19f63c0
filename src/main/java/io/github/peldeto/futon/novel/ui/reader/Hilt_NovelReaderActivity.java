/*
 * Fills NovelReaderActivity's repository field from the application's singleton component. The
 * injected flag makes only the first call do the work, so repeated calls keep the instance set the
 * first time.
 */
package io.github.peldeto.futon.novel.ui.reader;

import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl;
import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl;
import io.github.peldeto.futon.core.ui.BaseActivity;
import io.github.peldeto.futon.databinding.ActivityNovelReaderBinding;
import io.github.peldeto.futon.novel.data.source.LNCrawlerRepository;

public abstract class Hilt_NovelReaderActivity extends BaseActivity<ActivityNovelReaderBinding> {

	public boolean injected = false;

	@Override
	public void inject() {
		if (!injected) {
			injected = true;
			// The component is cast both to the injector interface and to the activity component
			// class, so it must be an instance of both.
			NovelReaderActivity_GeneratedInjector injector = (NovelReaderActivity_GeneratedInjector) generatedComponent();
			DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = ((DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl) injector).singletonCImpl;
			((NovelReaderActivity) this).repository = (LNCrawlerRepository) singletonCImpl.lNCrawlerRepositoryProvider.get();
		}
	}
}
