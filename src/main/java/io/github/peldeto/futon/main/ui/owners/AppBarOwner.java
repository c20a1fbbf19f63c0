/*
 * Declares a single accessor through which an implementer exposes its AppBarLayout.
 */
package io.github.peldeto.futon.main.ui.owners;

import com.google.android.material.appbar.AppBarLayout;

public interface AppBarOwner {

	AppBarLayout getAppBar();
}
