/*
 * A FrameLayout with the constructor that XML layout inflation calls.
 */
package io.github.peldeto.futon.image.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CoverStackView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
