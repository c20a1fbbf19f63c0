package io.github.peldeto.futon.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

/**
 * Holds direct references to the novel reader's views so callers skip repeated lookups. Every
 * field is final and set once in the constructor.
 */
public final class ActivityNovelReaderBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarTop;

  @NonNull
  public final MaterialButton buttonFontSettings;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final MaterialButton buttonPrev;

  @NonNull
  public final MaterialCardView cardBottom;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final Slider sliderProgress;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webView;

  public ActivityNovelReaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarTop, @NonNull MaterialButton buttonFontSettings,
      @NonNull MaterialButton buttonNext, @NonNull MaterialButton buttonPrev,
      @NonNull MaterialCardView cardBottom, @NonNull CircularProgressIndicator progressBar,
      @NonNull Slider sliderProgress, @NonNull TextView textProgress,
      @NonNull MaterialToolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbarTop = appbarTop;
    this.buttonFontSettings = buttonFontSettings;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.cardBottom = cardBottom;
    this.progressBar = progressBar;
    this.sliderProgress = sliderProgress;
    this.textProgress = textProgress;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  /**
   * Always returns the CoordinatorLayout passed in as rootView, never a copy.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
