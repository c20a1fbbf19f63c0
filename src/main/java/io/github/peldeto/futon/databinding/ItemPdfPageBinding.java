/*
 * Binds a PDF page item to a root group, a page image and a progress view, recording in classId
 * which root type it wraps. bind always takes the FrameLayout path and stores classId 0, while the
 * CoverStackView constructor stores 2. getRoot uses classId to choose the cast applied to the
 * root.
 */
package io.github.peldeto.futon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.peldeto.futon.R;
import io.github.peldeto.futon.image.ui.CoverImageView;
import io.github.peldeto.futon.image.ui.CoverStackView;

public final class ItemPdfPageBinding implements ViewBinding {
  // Selects which kind of root layout this binding wraps.
  public final int classId;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final ImageView imageViewPage;

  @NonNull
  public final View progressBarPage;

  /**
   * Fixes classId at 2, so getRoot returns the root through its CoverStackView case.
   */
  public ItemPdfPageBinding(@NonNull CoverStackView rootView, @NonNull CoverImageView view,
      @NonNull CoverImageView imageViewPage, @NonNull CoverImageView progressBarPage) {
    this.classId = 2;
    this.rootView = rootView;
    this.imageViewPage = imageViewPage;
    this.progressBarPage = progressBarPage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    int id = classId;
    ViewGroup rootView = this.rootView;
    // The cast must agree with the actual root type: for example, classId 1 with a FrameLayout
    // root throws ClassCastException. Values other than 0 and 1 all take the default branch.
    switch (id) {
      case 0:
        return (FrameLayout) rootView;
      case 1:
        return (LinearLayout) rootView;
      default:
        return (CoverStackView) rootView;
    }
  }

  /**
   * Callers choose classId here: 0 and 1 select the FrameLayout and LinearLayout cases in getRoot,
   * and any other value selects the CoverStackView branch.
   */
  public ItemPdfPageBinding(@NonNull ViewGroup rootView, @NonNull ImageView imageViewPage,
      @NonNull View progressBarPage, int classId) {
    this.classId = classId;
    this.rootView = rootView;
    this.imageViewPage = imageViewPage;
    this.progressBarPage = progressBarPage;
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pdf_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_page;
      ImageView imageViewPage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPage == null) {
        break missingId;
      }

      id = R.id.progress_bar_page;
      View progressBarPage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPage == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, and classId 0 records that so getRoot later takes
      // its FrameLayout case.
      return new ItemPdfPageBinding((FrameLayout) rootView, imageViewPage, progressBarPage, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
