/*
 * Fragment-level component that implements the local novel list fragment's injector interface. Its
 * only field is the singleton component it was constructed with.
 */
package io.github.peldeto.futon.core;

import io.github.peldeto.futon.novel.ui.local.NovelLocalListFragment_GeneratedInjector;

public final class DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl implements NovelLocalListFragment_GeneratedInjector {

	public final DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

	public DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl(DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl) {
		this.singletonCImpl = singletonCImpl;
	}
}
