/*
 * Empty marker interface for the onboarding activity's injector.
 */
package io.github.peldeto.futon.onboarding.ui;

public interface OnboardingActivity_GeneratedInjector {}
