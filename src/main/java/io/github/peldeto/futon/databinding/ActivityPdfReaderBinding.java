package io.github.peldeto.futon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

/**
 * Holds view references for the PDF reader screen. Its content container is recyclerView, where
 * the novel reader binding uses a WebView.
 */
public final class ActivityPdfReaderBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarTop;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final MaterialButton buttonPrev;

  @NonNull
  public final MaterialCardView cardBottom;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Slider sliderProgress;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Arguments are stored as given, with no null checks. A null only fails later, when the field is
   * dereferenced.
   */
  public ActivityPdfReaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarTop, @NonNull MaterialButton buttonNext,
      @NonNull MaterialButton buttonPrev, @NonNull MaterialCardView cardBottom,
      @NonNull CircularProgressIndicator progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Slider sliderProgress, @NonNull TextView textProgress,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbarTop = appbarTop;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.cardBottom = cardBottom;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.sliderProgress = sliderProgress;
    this.textProgress = textProgress;
    this.toolbar = toolbar;
  }

  /**
   * Always returns the CoordinatorLayout given as rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
