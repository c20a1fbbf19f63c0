/*
 * Sets OnboardingActivity's settings field from the application's singleton AppSettings provider,
 * once per instance because of the injected flag.
 */
package io.github.peldeto.futon.onboarding.ui;

import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl;
import io.github.peldeto.futon.core.DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl;
import io.github.peldeto.futon.core.prefs.AppSettings;
import io.github.peldeto.futon.core.ui.BaseActivity;
import io.github.peldeto.futon.databinding.ActivityOnboardingBinding;

public abstract class Hilt_OnboardingActivity extends BaseActivity<ActivityOnboardingBinding> {

	public boolean injected = false;

	@Override
	public void inject() {
		if (!injected) {
			injected = true;
			// The component must be both the injector type and the activity component class for
			// these casts to hold.
			OnboardingActivity_GeneratedInjector injector = (OnboardingActivity_GeneratedInjector) generatedComponent();
			DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = ((DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl) injector).singletonCImpl;
			((OnboardingActivity) this).settings = (AppSettings) singletonCImpl.appSettingsProvider.get();
		}
	}
}
