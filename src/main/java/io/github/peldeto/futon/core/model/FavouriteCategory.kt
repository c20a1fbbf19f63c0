/*
 * A favourite category; the categories list dims those hidden from the library.
 */
package io.github.peldeto.futon.core.model

data class FavouriteCategory(val id: Long, val title: String, val isVisibleInLibrary: Boolean)
