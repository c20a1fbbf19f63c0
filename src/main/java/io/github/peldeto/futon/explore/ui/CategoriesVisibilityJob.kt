package io.github.peldeto.futon.explore.ui

import io.github.peldeto.futon.favourites.ui.categories.FavouritesCategoriesViewModel
import kotlinx.coroutines.CoroutineScope

/** Shows ([show] true) or hides the categories [ids] in the library. */
class CategoriesVisibilityJob(
	private val ids: Set<Long>,
	private val viewModel: FavouritesCategoriesViewModel,
	private val show: Boolean,
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) = viewModel.setCategoriesVisibility(ids, show)
}
