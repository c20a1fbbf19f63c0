/*
 * Binds the PDF reader layout to typed final fields, including its RecyclerView, slider, progress
 * text and navigation buttons. Control runs from inflate to bind to the constructor. bind looks up
 * nine children by ID in a fixed order and throws at the first one absent, naming its ID. The
 * binding holds only these view references and adds no listeners or other behaviour.
 */
package io.github.peldeto.futon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

import io.github.peldeto.futon.R;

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

  /**
   * recyclerView is found like any other child and gets no adapter or layout manager here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Slider sliderProgress;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the references as given, without checks; bind is the path that guarantees each one is
   * non-null.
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so attaching, when asked for, happens through the
    // explicit addView below. A null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfReaderBinding bind(@NonNull View rootView) {
    // Declared outside the block so the throw after it can still read which ID failed.
    int id;
    missingId: {
      id = R.id.appbar_top;
      AppBarLayout appbarTop = ViewBindings.findChildViewById(rootView, id);
      if (appbarTop == null) {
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

      // If the recycler view is absent, the five lookups before it have already succeeded and the
      // message names recycler_view, not a later ID.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // Reached only when all nine lookups return non-null; the root must be a CoordinatorLayout
      // for the cast to succeed.
      return new ActivityPdfReaderBinding((CoordinatorLayout) rootView, appbarTop, buttonNext, buttonPrev, cardBottom, progressBar, recyclerView, sliderProgress, textProgress, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as NullPointerException, so callers cannot tell a missing view from
    // other null errors by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
