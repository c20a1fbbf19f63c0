package io.github.peldeto.futon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds view references for one onboarding page. The page is rooted at a NestedScrollView, so its
 * content can scroll.
 */
public final class ItemOnboardingPageBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonQuickAction;

  @NonNull
  public final MaterialCardView cardContent;

  @NonNull
  public final MaterialCardView cardHero;

  /**
   * The feature fields come in numbered triples: iconFeatureN, layoutFeatureN and textFeatureN for
   * N from 1 to 3. Nothing here links a triple, so callers must keep the numbers matched.
   */
  @NonNull
  public final ImageView iconFeature1;

  @NonNull
  public final ImageView iconFeature2;

  @NonNull
  public final ImageView iconFeature3;

  @NonNull
  public final ImageView imageViewHero;

  @NonNull
  public final LinearLayout layoutFeature1;

  @NonNull
  public final LinearLayout layoutFeature2;

  @NonNull
  public final LinearLayout layoutFeature3;

  /**
   * This is a FrameLayout, unlike the other layout fields, which are LinearLayouts. Treat it with
   * FrameLayout methods only.
   */
  @NonNull
  public final FrameLayout layoutHeroGlow;

  @NonNull
  public final LinearLayout layoutWarningNotice;

  @NonNull
  public final TextView textFeature1;

  @NonNull
  public final TextView textFeature2;

  @NonNull
  public final TextView textFeature3;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textViewBadge;

  public ItemOnboardingPageBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton buttonQuickAction, @NonNull MaterialCardView cardContent,
      @NonNull MaterialCardView cardHero, @NonNull ImageView iconFeature1,
      @NonNull ImageView iconFeature2, @NonNull ImageView iconFeature3,
      @NonNull ImageView imageViewHero, @NonNull LinearLayout layoutFeature1,
      @NonNull LinearLayout layoutFeature2, @NonNull LinearLayout layoutFeature3,
      @NonNull FrameLayout layoutHeroGlow, @NonNull LinearLayout layoutWarningNotice,
      @NonNull TextView textFeature1, @NonNull TextView textFeature2, @NonNull TextView textFeature3,
      @NonNull TextView textSubtitle, @NonNull TextView textTitle, @NonNull TextView textViewBadge) {
    this.rootView = rootView;
    this.buttonQuickAction = buttonQuickAction;
    this.cardContent = cardContent;
    this.cardHero = cardHero;
    this.iconFeature1 = iconFeature1;
    this.iconFeature2 = iconFeature2;
    this.iconFeature3 = iconFeature3;
    this.imageViewHero = imageViewHero;
    this.layoutFeature1 = layoutFeature1;
    this.layoutFeature2 = layoutFeature2;
    this.layoutFeature3 = layoutFeature3;
    this.layoutHeroGlow = layoutHeroGlow;
    this.layoutWarningNotice = layoutWarningNotice;
    this.textFeature1 = textFeature1;
    this.textFeature2 = textFeature2;
    this.textFeature3 = textFeature3;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
    this.textViewBadge = textViewBadge;
  }

  /**
   * Always returns the NestedScrollView given as rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
