package io.github.peldeto.futon.core.prefs

import android.content.SharedPreferences

class AppSettings(val prefs: SharedPreferences)
