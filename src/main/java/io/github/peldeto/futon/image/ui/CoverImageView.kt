/*
 * An ImageView with the constructor that XML layout inflation calls.
 */
package io.github.peldeto.futon.image.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class CoverImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
