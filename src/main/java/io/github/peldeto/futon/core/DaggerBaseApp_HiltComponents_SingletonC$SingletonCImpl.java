/*
 * The app's single component holds the application context and one provider for each shared
 * object: settings, HTTP client, content cache, crawler repository, image loader, database and two
 * repositories. The constructor builds none of them. DoubleCheck wraps every provider, so the
 * first get() runs the factory lambda and every later get() returns that same instance. Factories
 * pull their dependencies through the other providers, so MangaDataRepository and
 * HistoryRepository share one MangaDatabase.
 */
package io.github.peldeto.futon.core;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import androidx.preference.PreferenceManager;

import coil3.ImageLoader;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import io.github.peldeto.futon.core.cache.MemoryContentCache;
import io.github.peldeto.futon.core.db.MangaDatabase;
import io.github.peldeto.futon.core.network.SourceBaseUrlInterceptor;
import io.github.peldeto.futon.core.parser.MangaDataRepository;
import io.github.peldeto.futon.core.prefs.AppSettings;
import io.github.peldeto.futon.history.data.HistoryRepository;
import io.github.peldeto.futon.novel.data.source.LNCrawlerRepository;

import okhttp3.OkHttpClient;

public final class DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl implements GeneratedComponent,
		FragmentGetContextFix.FragmentGetContextFixEntryPoint {

	public final Context context;

	public final Provider<AppSettings> appSettingsProvider;

	public final Provider<OkHttpClient> provideOkHttpClientProvider;

	public final Provider<MemoryContentCache> memoryContentCacheProvider;

	public final Provider<LNCrawlerRepository> lNCrawlerRepositoryProvider;

	public final Provider<ImageLoader> provideCoilProvider;

	public final Provider<MangaDatabase> mangaDatabaseProvider;

	public final Provider<MangaDataRepository> mangaDataRepositoryProvider;

	public final Provider<HistoryRepository> historyRepositoryProvider;

	/**
	 * Providers are assigned in dependency order: each lambda only calls get() on providers
	 * assigned above it.
	 */
	public DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl(Context context) {
		this.context = context;
		this.appSettingsProvider = DoubleCheck.provider(
			(Provider<AppSettings>) () -> new AppSettings(PreferenceManager.getDefaultSharedPreferences(context)));
		// The client's interceptor gets the shared AppSettings, so redirects follow whatever the
		// setting holds when a request runs.
		this.provideOkHttpClientProvider = DoubleCheck.provider((Provider<OkHttpClient>) () -> new OkHttpClient.Builder()
			.addInterceptor(new SourceBaseUrlInterceptor(appSettingsProvider.get())).build());
		this.memoryContentCacheProvider = DoubleCheck.provider((Provider<MemoryContentCache>) MemoryContentCache::new);
		this.lNCrawlerRepositoryProvider = DoubleCheck.provider((Provider<LNCrawlerRepository>) () ->
			new LNCrawlerRepository(memoryContentCacheProvider.get(), provideOkHttpClientProvider.get()));
		// Coil's image loader is built from the application context with nothing else set on the
		// builder.
		this.provideCoilProvider = DoubleCheck.provider((Provider<ImageLoader>) () -> new ImageLoader.Builder(context).build());
		this.mangaDatabaseProvider = DoubleCheck.provider((Provider<MangaDatabase>) () -> MangaDatabase.create(context));
		this.mangaDataRepositoryProvider = DoubleCheck.provider(
			(Provider<MangaDataRepository>) () -> new MangaDataRepository(mangaDatabaseProvider.get()));
		this.historyRepositoryProvider = DoubleCheck.provider(
			(Provider<HistoryRepository>) () -> new HistoryRepository(mangaDatabaseProvider.get(), mangaDataRepositoryProvider.get()));
	}

	/**
	 * An empty set supplies no value for this flag.
	 */
	@Override
	public Set<Boolean> getDisableFragmentGetContextFix() {
		return Collections.emptySet();
	}
}
