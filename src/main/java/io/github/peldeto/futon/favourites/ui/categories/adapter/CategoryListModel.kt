/*
 * Wraps one favourite category as a list item, equal to another item exactly when their categories
 * are equal.
 */
package io.github.peldeto.futon.favourites.ui.categories.adapter

import io.github.peldeto.futon.core.model.FavouriteCategory
import io.github.peldeto.futon.list.ui.model.ListModel

data class CategoryListModel(val category: FavouriteCategory) : ListModel
