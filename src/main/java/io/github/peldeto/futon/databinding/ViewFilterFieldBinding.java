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
  public final MaterialCardView buttonMore;

  @NonNull
  public final View textViewTitle;

  @NonNull
  public final View textViewValue;

  public ViewFilterFieldBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonGotIt,
      @NonNull MaterialCardView buttonMore, @NonNull View textViewTitle,
      @NonNull View textViewValue) {
    this.rootView = rootView;
    this.buttonGotIt = buttonGotIt;
    this.buttonMore = buttonMore;
    this.textViewTitle = textViewTitle;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
