package io.github.peldeto.futon.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.github.peldeto.futon.image.ui.CoverImageView;
import io.github.peldeto.futon.image.ui.CoverStackView;

/**
 * The root may be one of several ViewGroup types. classId records which one, so getRoot can return
 * it with the right cast.
 */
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
   * This constructor always sets classId to 2, so getRoot takes the CoverStackView branch.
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
    // A classId of 0 casts to FrameLayout, 1 casts to LinearLayout, and any other value casts to
    // CoverStackView. A root of another class throws ClassCastException.
    int id = classId;
    ViewGroup rootView = this.rootView;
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
   * classId is taken as given. It must agree with rootView's real class, or getRoot will throw.
   */
  public ItemPdfPageBinding(@NonNull ViewGroup rootView, @NonNull ImageView imageViewPage,
      @NonNull View progressBarPage, int classId) {
    this.classId = classId;
    this.rootView = rootView;
    this.imageViewPage = imageViewPage;
    this.progressBarPage = progressBarPage;
  }
}
