package io.github.peldeto.futon.explore.ui

import io.github.peldeto.futon.favourites.ui.categories.FavouritesCategoriesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Shows ([show] true) or hides the categories [ids] in the library. */
class `ExploreViewModel$getSuggestionFlow$1`(
	private val ids: Set<Long>,
	private val viewModel: FavouritesCategoriesViewModel,
	private val show: Boolean,
	@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) = viewModel.setCategoriesVisibility(ids, show)
}
