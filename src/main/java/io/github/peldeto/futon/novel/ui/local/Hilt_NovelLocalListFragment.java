/*
 * Gives NovelLocalListFragment a Hilt-aware context and fills its fields once. Either onAttach
 * overload wraps the host context through FragmentComponentManager, then calls inject. inject
 * reaches the singleton component through the fragment component and copies the app settings into
 * the fragment. getContext and onGetLayoutInflater hand out the wrapped context, so views inflated
 * here and any callers see the component context. The null check on componentContext and the
 * injected flag make both steps run at most once per instance.
 */
package io.github.peldeto.futon.novel.ui.local;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import coil3.ImageLoader;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl;
import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl;
import io.github.peldeto.futon.core.prefs.AppSettings;
import io.github.peldeto.futon.list.ui.MangaListFragment;

public abstract class Hilt_NovelLocalListFragment extends MangaListFragment {

	/**
	 * Built on the first attach and kept for the life of the instance.
	 */
	public ContextWrapper componentContext;
	/**
	 * Read from FragmentGetContextFix when the wrapper is built. It decides what getContext
	 * returns after the fragment detaches.
	 */
	public boolean disableGetContextFix;

	public boolean injected = false;

	@Override
	public final Context getContext() {
		// After detach super.getContext() is null. Unless the fix is disabled, getContext then
		// returns null rather than the stale wrapper.
		if (super.getContext() == null && !disableGetContextFix) {
			return null;
		}
		initializeComponentContext();
		return componentContext;
	}

	public final void initializeComponentContext() {
		// Built only once, so a later attach keeps the first wrapper; onAttach(Activity) checks
		// that this wrapper still belongs to the new activity.
		if (componentContext == null) {
			Context context = super.getContext();
			componentContext = FragmentComponentManager.createContextWrapper(context, this);
			disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final void inject() {
		// Both onAttach overloads call inject, so this flag keeps injection to a single run.
		if (!injected) {
			injected = true;
			NovelLocalListFragment_GeneratedInjector injector = (NovelLocalListFragment_GeneratedInjector) generatedComponent();
			NovelLocalListFragment fragment = (NovelLocalListFragment) this;
			DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = ((DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl;

			ImageLoader loader = (ImageLoader) singletonCImpl.provideCoilProvider.get();

			fragment.settings = (AppSettings) singletonCImpl.appSettingsProvider.get();
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper componentContext = this.componentContext;
		// A fragment re-attached to a different activity would keep a wrapper tied to the old one,
		// so this fails at once instead.
		Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeComponentContext();
		inject();
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// The inflater is cloned over a wrapper so that views inflated by this fragment resolve
		// the component context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

}
