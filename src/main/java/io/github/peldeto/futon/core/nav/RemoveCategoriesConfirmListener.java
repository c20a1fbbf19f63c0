/*
 * On the confirm click it casts the jsonObjectSerializer field of selectionCallback to
 * FavouritesCategoriesViewModel and asks it to delete the ids, then finishes the action mode if
 * one was passed. The cast throws ClassCastException when that field holds another type. A null
 * mode only skips the finishing step.
 */
package io.github.peldeto.futon.core.nav;

import android.content.DialogInterface;

import androidx.appcompat.view.ActionMode;

import java.util.Set;

import io.github.peldeto.futon.favourites.ui.categories.FavouritesCategoriesViewModel;
import io.sentry.JsonObjectWriter;

/** The confirm button of the remove dialog: deletes the categories, then ends the selection mode. */
public final class RemoveCategoriesConfirmListener implements DialogInterface.OnClickListener {
	public final JsonObjectWriter selectionCallback;
	public final Set<Long> ids;
	public final ActionMode mode;

	public RemoveCategoriesConfirmListener(JsonObjectWriter selectionCallback, Set<Long> ids, ActionMode mode) {
		this.selectionCallback = selectionCallback;
		this.ids = ids;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		((FavouritesCategoriesViewModel) selectionCallback.jsonObjectSerializer).deleteCategories(ids);
		if (mode != null) {
			mode.finish();
		}
	}
}
