/*
 * Lists the onboarding pages, each as string and drawable resource ids: a badge, title, subtitle,
 * hero icon and feature lines.
 */
package io.github.peldeto.futon.onboarding.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.github.peldeto.futon.R

/**
 * The page adapter reads features at indexes 0 to 2, so each entry needs at least three ids.
 */
enum class OnboardingPage(
	@StringRes val badge: Int,
	@StringRes val title: Int,
	@StringRes val subtitle: Int,
	@DrawableRes val icon: Int,
	@StringRes val features: List<Int>,
) {
	WELCOME(
		R.string.onboarding_welcome_badge, R.string.onboarding_welcome_title, R.string.onboarding_welcome_subtitle,
		R.drawable.ic_onboarding_welcome,
		listOf(R.string.onboarding_welcome_feature1, R.string.onboarding_welcome_feature2, R.string.onboarding_welcome_feature3),
	),
	LIBRARY(
		R.string.onboarding_library_badge, R.string.onboarding_library_title, R.string.onboarding_library_subtitle,
		R.drawable.ic_onboarding_library,
		listOf(R.string.onboarding_library_feature1, R.string.onboarding_library_feature2, R.string.onboarding_library_feature3),
	),
	READER(
		R.string.onboarding_reader_badge, R.string.onboarding_reader_title, R.string.onboarding_reader_subtitle,
		R.drawable.ic_onboarding_reader,
		listOf(R.string.onboarding_reader_feature1, R.string.onboarding_reader_feature2, R.string.onboarding_reader_feature3),
	),
	SOURCES(
		R.string.onboarding_sources_badge, R.string.onboarding_sources_title, R.string.onboarding_sources_subtitle,
		R.drawable.ic_onboarding_sources,
		listOf(R.string.onboarding_sources_feature1, R.string.onboarding_sources_feature2, R.string.onboarding_sources_feature3),
	),
}
