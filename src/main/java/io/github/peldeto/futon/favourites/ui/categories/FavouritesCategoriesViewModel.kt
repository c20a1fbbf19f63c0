/*
 * Exposes the favourite categories as a state flow that re-reads the whole favourite_categories
 * table whenever Room's invalidation tracker reports a change to it. Visibility changes and
 * deletions are written back to the same table, each inside one writable transaction.
 */
package io.github.peldeto.futon.favourites.ui.categories

import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import io.github.peldeto.futon.core.db.MangaDatabase
import io.github.peldeto.futon.core.db.exec
import io.github.peldeto.futon.core.db.query
import io.github.peldeto.futon.core.model.FavouriteCategory
import io.github.peldeto.futon.core.ui.BaseViewModel
import io.github.peldeto.futon.favourites.ui.categories.adapter.CategoryListModel
import io.github.peldeto.futon.list.ui.model.ListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus

/** The favourite categories, kept up to date with the database; null until first loaded. */
class FavouritesCategoriesViewModel(private val database: MangaDatabase) : BaseViewModel() {

	/**
	 * Each emission of the tracker flow runs a fresh full query, so content always holds the
	 * complete list, not a diff. Sharing starts eagerly on viewModelScope plus IO, so the first
	 * query runs as soon as the view model exists.
	 */
	val content: StateFlow<List<ListModel>?> = database.invalidationTracker.createFlow("favourite_categories").map {
		// The arguments (true, false) make this a read-only access outside a transaction. Rows
		// come back ordered by category_id, not by title.
		performSuspending(database, true, false) { connection ->
			connection.query("SELECT category_id, title, show_in_lib FROM favourite_categories ORDER BY category_id") {
				// Column indexes 0, 1 and 2 follow the order of the SELECT list, and show_in_lib
				// is read as a boolean.
				CategoryListModel(FavouriteCategory(it.getLong(0), it.getText(1), it.getBoolean(2)))
			}
		}
	}.stateIn(viewModelScope + Dispatchers.IO, SharingStarted.Eagerly, null)

	/**
	 * All updates run in one transaction, so a failure part way rolls back every change. An empty
	 * set writes nothing, and true or false becomes 1 or 0. Unlike deleteCategories, the caller
	 * suspends until the write ends.
	 */
	suspend fun setCategoriesVisibility(ids: Set<Long>, isVisible: Boolean) = performSuspending(database, false, true) { connection ->
		ids.forEach { connection.exec("UPDATE favourite_categories SET show_in_lib = ? WHERE category_id = ?", if (isVisible) 1 else 0, it) }
	}

	/**
	 * Returns at once; launchJob runs the deletes on IO in one transaction, and ids with no
	 * matching row are passed over by DELETE.
	 */
	fun deleteCategories(ids: Set<Long>) = launchJob(Dispatchers.IO) {
		performSuspending(database, false, true) { connection ->
			ids.forEach { connection.exec("DELETE FROM favourite_categories WHERE category_id = ?", it) }
		}
	}
}
