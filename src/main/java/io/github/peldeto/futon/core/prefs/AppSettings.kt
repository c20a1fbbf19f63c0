package io.github.peldeto.futon.core.prefs

import android.content.SharedPreferences

class AppSettings(val prefs: SharedPreferences) {

	/** When set, the novel sources' requests go to this address (scheme, host and port) instead. */
	val sourceBaseUrl: String?
		get() = prefs.getString("source_base_url", null)?.takeIf { it.isNotBlank() }
}
