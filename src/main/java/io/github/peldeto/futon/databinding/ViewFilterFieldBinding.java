/*
 * Holds the views of a callout layout: buttonGotIt, cardCallout, viewHaloRing and
 * viewSpotlightRing under a FrameLayout root. The constructor only stores the references, all
 * declared non-null, and getRoot hands back the frame, which is the view a screen places on
 * display.
 */
package io.github.peldeto.futon.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ViewFilterFieldBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonGotIt;

  @NonNull
  public final MaterialCardView cardCallout;

  @NonNull
  public final View viewHaloRing;

  @NonNull
  public final View viewSpotlightRing;

  public ViewFilterFieldBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonGotIt,
      @NonNull MaterialCardView cardCallout, @NonNull View viewHaloRing,
      @NonNull View viewSpotlightRing) {
    this.rootView = rootView;
    this.buttonGotIt = buttonGotIt;
    this.cardCallout = cardCallout;
    this.viewHaloRing = viewHaloRing;
    this.viewSpotlightRing = viewSpotlightRing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
