/*
 * Lets callers obtain a RecyclerView from any implementing object.
 */
package io.github.peldeto.futon.core.ui.util;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewOwner {

	RecyclerView getRecyclerView();
}
