package io.github.peldeto.futon.onboarding.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Fades a page as it moves away from the centre. */
class FontTransformer : ViewPager2.PageTransformer {

	override fun transformPage(page: View, position: Float) {
		page.alpha = 1f - abs(position).coerceAtMost(1f) * 0.5f
	}
}
