/*
 * Handles each back press, enabled from construction, by calling dismiss(false) on the given
 * spotlight overlay.
 */
package io.github.peldeto.futon.browser

import androidx.activity.OnBackPressedCallback
import io.github.peldeto.futon.main.ui.widgets.ModeSwitcherSpotlightOverlay

class WebViewBackPressedCallback(private val overlay: ModeSwitcherSpotlightOverlay) : OnBackPressedCallback(true) {

	override fun handleOnBackPressed() = overlay.dismiss(false)
}
