package io.github.peldeto.futon.core;

import android.content.Context;

import androidx.preference.PreferenceManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import io.github.peldeto.futon.core.prefs.AppSettings;

public final class DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl {

	public final Context context;

	public final Provider<AppSettings> appSettingsProvider;

	public DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl(Context context) {
		this.context = context;
		this.appSettingsProvider = DoubleCheck.provider(
			(Provider<AppSettings>) () -> new AppSettings(PreferenceManager.getDefaultSharedPreferences(context)));
	}
}
