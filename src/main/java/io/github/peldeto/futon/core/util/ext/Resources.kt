/*
 * Converts dp to pixels by display density: 8 dp at density 2 gives 16.
 */
package io.github.peldeto.futon.core.util.ext

import android.content.res.Resources
import android.util.TypedValue

fun Resources.resolveDp(dp: Float): Float =
	TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
