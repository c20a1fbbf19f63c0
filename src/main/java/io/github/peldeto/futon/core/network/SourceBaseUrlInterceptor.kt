/*
 * Rewrites requests aimed at a novel source's host while a base URL is set; the setting is read on
 * each request, and other requests pass unchanged.
 */
package io.github.peldeto.futon.core.network

import io.github.peldeto.futon.core.prefs.AppSettings
import io.github.peldeto.futon.novel.data.source.NovelParserSource
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the requests for a novel source's host (or its subdomains) to [AppSettings.sourceBaseUrl] when set. */
class SourceBaseUrlInterceptor(private val settings: AppSettings) : Interceptor {

	private val hosts = NovelParserSource.entries.map { it.defaultUrl.toHttpUrl().host }

	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		val base = settings.sourceBaseUrl?.toHttpUrlOrNull()
		val host = request.url.host
		// A subdomain needs the dot: with source host x.test, m.x.test is redirected but nox.test
		// is not.
		if (base == null || hosts.none { host == it || host.endsWith(".$it") }) return chain.proceed(request)
		// Only the scheme, host and port change; path, query, method and body stay as they were,
		// and any path in the base URL is ignored.
		val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
		return chain.proceed(request.newBuilder().url(url).build())
	}
}
