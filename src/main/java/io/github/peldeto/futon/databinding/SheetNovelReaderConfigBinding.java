package io.github.peldeto.futon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

/**
 * Holds view references for the novel reader settings sheet. The sheet is rooted at a
 * NestedScrollView, so tall option lists can scroll.
 */
public final class SheetNovelReaderConfigBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Alignment and reading mode each get two MaterialButtons, next to their
   * MaterialButtonToggleGroup fields. This class does not tie a button to its group.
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
   * There are three font chips and four theme chips, each set next to its own ChipGroup field.
   * Nothing here enforces membership, so selection state comes from the groups themselves.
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

  @NonNull
  public final Chip chipThemeDark;

  @NonNull
  public final Chip chipThemeLight;

  @NonNull
  public final Chip chipThemeOled;

  @NonNull
  public final Chip chipThemeSepia;

  /**
   * textFontSizeValue and textLineSpacingValue sit beside these sliders but are not linked to them
   * here. Callers must update the text whenever a slider value changes.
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
   * All twenty arguments are stored unchanged, with no null checks despite the annotations.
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

  /**
   * Always returns the NestedScrollView given as rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
