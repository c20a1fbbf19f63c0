package io.github.peldeto.futon.core.network.webview

/** Which WebView requests to capture: those whose URL matches [urlPattern] anywhere, or all. */
data class InterceptionConfig(val urlPattern: Regex?)

data class InterceptedRequest(val url: String, val method: String)
