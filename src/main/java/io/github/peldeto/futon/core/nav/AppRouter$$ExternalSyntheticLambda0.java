package io.github.peldeto.futon.core.nav;

import android.content.DialogInterface;

import androidx.appcompat.view.ActionMode;

import java.util.Set;

import io.github.peldeto.futon.favourites.ui.categories.FavouritesCategoriesViewModel;
import io.sentry.JsonObjectWriter;

public final /* synthetic */ class AppRouter$$ExternalSyntheticLambda0 implements DialogInterface.OnClickListener {
	public final /* synthetic */ JsonObjectWriter f$0;
	public final /* synthetic */ Set<Long> f$1;
	public final /* synthetic */ ActionMode f$2;

	public /* synthetic */ AppRouter$$ExternalSyntheticLambda0(JsonObjectWriter jsonObjectWriter, Set<Long> set, ActionMode actionMode, int i) {
		this.f$0 = jsonObjectWriter;
		this.f$1 = set;
		this.f$2 = actionMode;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		((FavouritesCategoriesViewModel) f$0.jsonObjectSerializer).deleteCategories(f$1);
		if (f$2 != null) {
			f$2.finish();
		}
	}
}
