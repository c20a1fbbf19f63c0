/*
 * Activity-level component that the onboarding, novel reader and PDF reader activities are
 * injected through, as it implements their injector interfaces. BaseActivity.generatedComponent
 * builds a new one around the app's singleton component on every call.
 */
package io.github.peldeto.futon.core;

import io.github.peldeto.futon.novel.ui.reader.NovelReaderActivity_GeneratedInjector;
import io.github.peldeto.futon.novel.ui.reader.pdf.PdfReaderActivity_GeneratedInjector;
import io.github.peldeto.futon.onboarding.ui.OnboardingActivity_GeneratedInjector;

public final class DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl implements OnboardingActivity_GeneratedInjector,
		NovelReaderActivity_GeneratedInjector, PdfReaderActivity_GeneratedInjector {

	/**
	 * The one field; every instance built from the same app shares it.
	 */
	public final DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

	public DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl(DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl) {
		this.singletonCImpl = singletonCImpl;
	}
}
