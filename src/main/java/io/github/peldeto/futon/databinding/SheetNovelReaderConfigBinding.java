/*
 * Binds the novel reader settings sheet, rooted at a NestedScrollView, to typed final fields.
 * These are two toggle groups with alignment and reading-mode buttons, two chip groups with
 * font-family and theme chips, and two sliders, each named alongside a value text view. inflate
 * builds the tree and hands the root to bind. bind finds all nineteen children by ID and passes
 * them to the constructor, or throws naming the first ID not found. No listeners, checked states
 * or slider values are set here.
 */
package io.github.peldeto.futon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

import io.github.peldeto.futon.R;

public final class SheetNovelReaderConfigBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * The alignment buttons and their toggle group are bound as separate fields. Nothing here checks
   * that the buttons sit inside that group, since each one is searched for from the root.
   */
  @NonNull
  public final MaterialButton buttonAlignJustify;

  @NonNull
  public final MaterialButton buttonAlignLeft;

  @NonNull
  public final MaterialButton buttonModeContinuous;

  @NonNull
  public final MaterialButton buttonModePaged;

  /**
   * The font chips are looked up from the root, not from chipGroupFontFamily, so a chip placed
   * outside its group still binds.
   */
  @NonNull
  public final Chip chipFontMono;

  @NonNull
  public final Chip chipFontSans;

  @NonNull
  public final Chip chipFontSerif;

  @NonNull
  public final ChipGroup chipGroupFontFamily;

  @NonNull
  public final ChipGroup chipGroupThemes;

  /**
   * The four theme chips are required individually, so removing one from the layout breaks bind
   * even though chipGroupThemes is still present.
   */
  @NonNull
  public final Chip chipThemeDark;

  @NonNull
  public final Chip chipThemeLight;

  @NonNull
  public final Chip chipThemeOled;

  @NonNull
  public final Chip chipThemeSepia;

  /**
   * sliderFontSize and textFontSizeValue are separate references, and nothing in this class keeps
   * the text in step with the slider.
   */
  @NonNull
  public final Slider sliderFontSize;

  @NonNull
  public final Slider sliderLineSpacing;

  @NonNull
  public final TextView textFontSizeValue;

  @NonNull
  public final TextView textLineSpacingValue;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroupAlignment;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroupReadingMode;

  /**
   * Stores twenty references in declaration order; bind passes them in that same order.
   */
  public SheetNovelReaderConfigBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton buttonAlignJustify, @NonNull MaterialButton buttonAlignLeft,
      @NonNull MaterialButton buttonModeContinuous, @NonNull MaterialButton buttonModePaged,
      @NonNull Chip chipFontMono, @NonNull Chip chipFontSans, @NonNull Chip chipFontSerif,
      @NonNull ChipGroup chipGroupFontFamily, @NonNull ChipGroup chipGroupThemes,
      @NonNull Chip chipThemeDark, @NonNull Chip chipThemeLight, @NonNull Chip chipThemeOled,
      @NonNull Chip chipThemeSepia, @NonNull Slider sliderFontSize,
      @NonNull Slider sliderLineSpacing, @NonNull TextView textFontSizeValue,
      @NonNull TextView textLineSpacingValue,
      @NonNull MaterialButtonToggleGroup toggleGroupAlignment,
      @NonNull MaterialButtonToggleGroup toggleGroupReadingMode) {
    this.rootView = rootView;
    this.buttonAlignJustify = buttonAlignJustify;
    this.buttonAlignLeft = buttonAlignLeft;
    this.buttonModeContinuous = buttonModeContinuous;
    this.buttonModePaged = buttonModePaged;
    this.chipFontMono = chipFontMono;
    this.chipFontSans = chipFontSans;
    this.chipFontSerif = chipFontSerif;
    this.chipGroupFontFamily = chipGroupFontFamily;
    this.chipGroupThemes = chipGroupThemes;
    this.chipThemeDark = chipThemeDark;
    this.chipThemeLight = chipThemeLight;
    this.chipThemeOled = chipThemeOled;
    this.chipThemeSepia = chipThemeSepia;
    this.sliderFontSize = sliderFontSize;
    this.sliderLineSpacing = sliderLineSpacing;
    this.textFontSizeValue = textFontSizeValue;
    this.textLineSpacingValue = textLineSpacingValue;
    this.toggleGroupAlignment = toggleGroupAlignment;
    this.toggleGroupReadingMode = toggleGroupReadingMode;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetNovelReaderConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the explicit addView below is the only attach step;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sheet_novel_reader_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetNovelReaderConfigBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup alive past the labeled block for the error message.
    int id;
    // Lookups follow the alphabetical order of the ID names, and the first null breaks out, so the
    // rest are never searched. For example, if chip_font_mono and slider_font_size are both
    // absent, the exception names chip_font_mono.
    missingId: {
      id = R.id.button_align_justify;
      MaterialButton buttonAlignJustify = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignJustify == null) {
        break missingId;
      }

      id = R.id.button_align_left;
      MaterialButton buttonAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignLeft == null) {
        break missingId;
      }

      id = R.id.button_mode_continuous;
      MaterialButton buttonModeContinuous = ViewBindings.findChildViewById(rootView, id);
      if (buttonModeContinuous == null) {
        break missingId;
      }

      id = R.id.button_mode_paged;
      MaterialButton buttonModePaged = ViewBindings.findChildViewById(rootView, id);
      if (buttonModePaged == null) {
        break missingId;
      }

      // Following the ID name order, the font chips are checked before chip_group_font_family, but
      // the theme chips come after chip_group_themes.
      id = R.id.chip_font_mono;
      Chip chipFontMono = ViewBindings.findChildViewById(rootView, id);
      if (chipFontMono == null) {
        break missingId;
      }

      id = R.id.chip_font_sans;
      Chip chipFontSans = ViewBindings.findChildViewById(rootView, id);
      if (chipFontSans == null) {
        break missingId;
      }

      id = R.id.chip_font_serif;
      Chip chipFontSerif = ViewBindings.findChildViewById(rootView, id);
      if (chipFontSerif == null) {
        break missingId;
      }

      id = R.id.chip_group_font_family;
      ChipGroup chipGroupFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFontFamily == null) {
        break missingId;
      }

      id = R.id.chip_group_themes;
      ChipGroup chipGroupThemes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupThemes == null) {
        break missingId;
      }

      id = R.id.chip_theme_dark;
      Chip chipThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (chipThemeDark == null) {
        break missingId;
      }

      id = R.id.chip_theme_light;
      Chip chipThemeLight = ViewBindings.findChildViewById(rootView, id);
      if (chipThemeLight == null) {
        break missingId;
      }

      id = R.id.chip_theme_oled;
      Chip chipThemeOled = ViewBindings.findChildViewById(rootView, id);
      if (chipThemeOled == null) {
        break missingId;
      }

      id = R.id.chip_theme_sepia;
      Chip chipThemeSepia = ViewBindings.findChildViewById(rootView, id);
      if (chipThemeSepia == null) {
        break missingId;
      }

      id = R.id.slider_font_size;
      Slider sliderFontSize = ViewBindings.findChildViewById(rootView, id);
      if (sliderFontSize == null) {
        break missingId;
      }

      id = R.id.slider_line_spacing;
      Slider sliderLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (sliderLineSpacing == null) {
        break missingId;
      }

      id = R.id.text_font_size_value;
      TextView textFontSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (textFontSizeValue == null) {
        break missingId;
      }

      id = R.id.text_line_spacing_value;
      TextView textLineSpacingValue = ViewBindings.findChildViewById(rootView, id);
      if (textLineSpacingValue == null) {
        break missingId;
      }

      // The two toggle groups are the last lookups, so reaching them means all seventeen other
      // children were found.
      id = R.id.toggle_group_alignment;
      MaterialButtonToggleGroup toggleGroupAlignment = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroupAlignment == null) {
        break missingId;
      }

      id = R.id.toggle_group_reading_mode;
      MaterialButtonToggleGroup toggleGroupReadingMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroupReadingMode == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new SheetNovelReaderConfigBinding((NestedScrollView) rootView, buttonAlignJustify, buttonAlignLeft, buttonModeContinuous, buttonModePaged, chipFontMono, chipFontSans, chipFontSerif, chipGroupFontFamily, chipGroupThemes, chipThemeDark, chipThemeLight, chipThemeOled, chipThemeSepia, sliderFontSize, sliderLineSpacing, textFontSizeValue, textLineSpacingValue, toggleGroupAlignment, toggleGroupReadingMode);
    }
    // Converts the failed numeric ID to its resource name, such as one ending in
    // id/toggle_group_reading_mode when that group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
