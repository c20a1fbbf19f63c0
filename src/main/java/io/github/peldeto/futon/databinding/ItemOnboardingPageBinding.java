/*
 * Binds one onboarding page layout, rooted at a NestedScrollView, to typed final fields. These
 * cover a hero card and image, three feature rows (each with a layout, icon and text), a title,
 * subtitle and badge, a warning notice and a quick-action button. inflate builds the tree and
 * passes its root to bind. bind finds all eighteen children by ID in a fixed order and either
 * builds the binding or throws, naming the first missing ID.
 */
package io.github.peldeto.futon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.github.peldeto.futon.R;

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
   * The three feature rows are bound as separate numbered fields rather than a list, so each icon,
   * text and layout must exist under its own ID.
   */
  @NonNull
  public final ImageView iconFeature1;

  @NonNull
  public final ImageView iconFeature2;

  @NonNull
  public final ImageView iconFeature3;

  @NonNull
  public final ImageView imageViewHero;

  /**
   * Each layoutFeature field is a LinearLayout. The row's icon and text are bound independently
   * and can be found anywhere below the root, not only inside this row.
   */
  @NonNull
  public final LinearLayout layoutFeature1;

  @NonNull
  public final LinearLayout layoutFeature2;

  @NonNull
  public final LinearLayout layoutFeature3;

  @NonNull
  public final FrameLayout layoutHeroGlow;

  /**
   * layoutWarningNotice is required like every other field, so a page layout lacking it cannot be
   * bound even if a caller hides it.
   */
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

  /**
   * Stores nineteen parameters as given; their order matches the declaration order of the fields,
   * and bind relies on that order when it calls this.
   */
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. The page is attached by the
    // addView below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingPageBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the failure path can report it.
    int id;
    // Lookups run alphabetically by ID name, from button_quick_action to text_view_badge. A break
    // at any step skips the rest and the constructor.
    missingId: {
      id = R.id.button_quick_action;
      MaterialButton buttonQuickAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuickAction == null) {
        break missingId;
      }

      id = R.id.card_content;
      MaterialCardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.card_hero;
      MaterialCardView cardHero = ViewBindings.findChildViewById(rootView, id);
      if (cardHero == null) {
        break missingId;
      }

      // Icons are checked before the hero image and the layouts, so a page missing both
      // icon_feature2 and layout_feature2 reports icon_feature2.
      id = R.id.icon_feature1;
      ImageView iconFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (iconFeature1 == null) {
        break missingId;
      }

      id = R.id.icon_feature2;
      ImageView iconFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (iconFeature2 == null) {
        break missingId;
      }

      id = R.id.icon_feature3;
      ImageView iconFeature3 = ViewBindings.findChildViewById(rootView, id);
      if (iconFeature3 == null) {
        break missingId;
      }

      id = R.id.image_view_hero;
      ImageView imageViewHero = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHero == null) {
        break missingId;
      }

      id = R.id.layout_feature1;
      LinearLayout layoutFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeature1 == null) {
        break missingId;
      }

      id = R.id.layout_feature2;
      LinearLayout layoutFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeature2 == null) {
        break missingId;
      }

      id = R.id.layout_feature3;
      LinearLayout layoutFeature3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeature3 == null) {
        break missingId;
      }

      id = R.id.layout_hero_glow;
      FrameLayout layoutHeroGlow = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeroGlow == null) {
        break missingId;
      }

      id = R.id.layout_warning_notice;
      LinearLayout layoutWarningNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarningNotice == null) {
        break missingId;
      }

      id = R.id.text_feature1;
      TextView textFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (textFeature1 == null) {
        break missingId;
      }

      id = R.id.text_feature2;
      TextView textFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (textFeature2 == null) {
        break missingId;
      }

      id = R.id.text_feature3;
      TextView textFeature3 = ViewBindings.findChildViewById(rootView, id);
      if (textFeature3 == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The badge is the last lookup; a failure here means all seventeen earlier children were
      // found.
      id = R.id.text_view_badge;
      TextView textViewBadge = ViewBindings.findChildViewById(rootView, id);
      if (textViewBadge == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new ItemOnboardingPageBinding((NestedScrollView) rootView, buttonQuickAction, cardContent, cardHero, iconFeature1, iconFeature2, iconFeature3, imageViewHero, layoutFeature1, layoutFeature2, layoutFeature3, layoutHeroGlow, layoutWarningNotice, textFeature1, textFeature2, textFeature3, textSubtitle, textTitle, textViewBadge);
    }
    // getResourceName turns the numeric ID into its resource name so the message is readable; the
    // result is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
