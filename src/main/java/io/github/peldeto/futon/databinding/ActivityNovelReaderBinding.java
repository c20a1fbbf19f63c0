/*
 * Binds the novel reader layout to typed final fields. inflate builds the view tree from the
 * layout resource and hands the root to bind. bind finds each required child by ID and passes them
 * all to the constructor. A binding holds only these references, set once, so it reflects the tree
 * as it was at bind time. A missing child stops the lookup and raises an exception naming that ID.
 * A root of any type other than CoordinatorLayout fails the cast instead.
 */
package io.github.peldeto.futon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

import io.github.peldeto.futon.R;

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

  /**
   * Takes views already found and does no lookup or checking itself, so a caller that skips bind
   * must supply matching views.
   */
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityNovelReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNovelReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from parent without
    // adding the view. Adding happens below only on request, so attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_novel_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNovelReaderBinding bind(@NonNull View rootView) {
    // id always holds the ID last tried, so after a break it names the child that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the throw. Lookups run in the fixed order below, so the first missing ID is the
    // one reported.
    missingId: {
      id = R.id.appbar_top;
      // findChildViewById searches below the root and returns null when no child has this ID.
      AppBarLayout appbarTop = ViewBindings.findChildViewById(rootView, id);
      if (appbarTop == null) {
        break missingId;
      }

      id = R.id.button_font_settings;
      MaterialButton buttonFontSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonFontSettings == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_prev;
      MaterialButton buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.card_bottom;
      MaterialCardView cardBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardBottom == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.slider_progress;
      Slider sliderProgress = ViewBindings.findChildViewById(rootView, id);
      if (sliderProgress == null) {
        break missingId;
      }

      id = R.id.text_progress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reaching this line means all ten children were found; the cast assumes the layout's root
      // is a CoordinatorLayout.
      return new ActivityNovelReaderBinding((CoordinatorLayout) rootView, appbarTop, buttonFontSettings, buttonNext, buttonPrev, cardBottom, progressBar, sliderProgress, textProgress, toolbar, webView);
    }
    // getResourceName yields the full resource name, for example one of the form
    // package:id/web_view when the web view is the missing child, so the message is readable
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
