/*
 * Runs a paged onboarding flow: a ViewPager2 shows the OnboardingPage entries, and one page-change
 * callback keeps the dot indicators and the back and next buttons in step with the selected page.
 * Dots, buttons and the system back action all move the pager, either one page at a time or
 * straight to a tapped index. Skip, or next on the last page, records onboarding version 1 in
 * settings and finishes with RESULT_OK. Pages are loaded only after a post to the pager, so
 * onCreate sets the indicator and button state for position 0 itself.
 */
package io.github.peldeto.futon.onboarding.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import dagger.hilt.android.AndroidEntryPoint

import io.github.peldeto.futon.R
import io.github.peldeto.futon.core.prefs.AppSettings
import io.github.peldeto.futon.core.ui.BaseActivity
import io.github.peldeto.futon.core.util.ext.resolveDp
import io.github.peldeto.futon.databinding.ActivityOnboardingBinding
import io.github.peldeto.futon.onboarding.model.OnboardingPage

import javax.inject.Inject

import kotlin.math.roundToInt

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {

	@Inject
	lateinit var settings: AppSettings

	lateinit var adapter: ListDelegationAdapter<List<OnboardingPage>>
	var lastSelectedPosition = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(ActivityOnboardingBinding.inflate(layoutInflater))

		adapter = ListDelegationAdapter(onboardingPageAdapterDelegate(this))
		viewBinding.viewPager.adapter = adapter
		viewBinding.viewPager.offscreenPageLimit = 3
		viewBinding.viewPager.setPageTransformer(FontTransformer())
		viewBinding.viewPager.registerOnPageChangeCallback(
			object : ViewPager2.OnPageChangeCallback() {
				override fun onPageSelected(position: Int) {
					lastSelectedPosition = position
					updateDots(position)
					updateButtons(position)
				}
			},
		)

		// The four dot views map by index to pages, and tapping the dot of the page already shown
		// does nothing, not even haptic feedback.
		listOf(viewBinding.dot0, viewBinding.dot1, viewBinding.dot2, viewBinding.dot3)
			.forEachIndexed { index, dot ->
			dot.setOnClickListener {
				if (viewBinding.viewPager.currentItem != index) {
					it.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
					viewBinding.viewPager.setCurrentItem(index)
				}
			}
		}

		viewBinding.buttonSkip.setOnClickListener {
			it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
			completeOnboarding()
		}
		viewBinding.buttonBack.setOnClickListener {
			it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
			val current = viewBinding.viewPager.currentItem
			if (current > 0) {
				viewBinding.viewPager.setCurrentItem(current - 1)
			}
		}
		viewBinding.buttonNext.setOnClickListener {
			val current = viewBinding.viewPager.currentItem
			if (current < adapter.items.size - 1) {
				it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
				viewBinding.viewPager.setCurrentItem(current + 1)
			} else {
				// HapticFeedbackConstants.CONFIRM exists only from API 30, so older devices fall
				// back to KEYBOARD_TAP.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					it.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
				} else {
					it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
				}
				completeOnboarding()
			}
		}
		// Back steps one page at a time; on the first page it finishes without setResult or
		// writing the settings key, so the caller does not get RESULT_OK.
		onBackPressedDispatcher.addCallback(
			this,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					val current = viewBinding.viewPager.currentItem
					if (current > 0) {
						viewBinding.viewPager.setCurrentItem(current - 1)
					} else {
						finish()
					}
				}
			},
		)

		// These calls set the first page's state by hand, because the callback only runs once a
		// page is selected.
		updateDots(0)
		updateButtons(0)

		// Loading is deferred to the pager's message queue, so the adapter is filled after the
		// current onCreate work finishes.
		viewBinding.viewPager.post {
			onGlobalLayout()
		}
	}

	fun onGlobalLayout() {
		// The whole entries list replaces the items, and notifyDataSetChanged rebinds every page.
		adapter.items = OnboardingPage.entries
		adapter.notifyDataSetChanged()
	}

	/**
	 * The top bar takes the left, top and right system-bar insets but keeps its own bottom
	 * padding; the bottom bar keeps its top padding. The insets are returned unconsumed.
	 */
	override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
		viewBinding.layoutTopBar.setPadding(
			systemBars.left,
			systemBars.top,
			systemBars.right,
			viewBinding.layoutTopBar.paddingBottom,
		)
		viewBinding.layoutBottomBar.setPadding(
			systemBars.left,
			viewBinding.layoutBottomBar.paddingTop,
			systemBars.right,
			systemBars.bottom,
		)
		return insets
	}

	fun updateDots(position: Int) {
		val dots = listOf(viewBinding.dot0, viewBinding.dot1, viewBinding.dot2, viewBinding.dot3)
		// dp values are turned into whole pixels; for example, at density 2.0 an active dot is 48
		// px wide and an inactive one is 16 px.
		val activeWidth = resources.resolveDp(24f).roundToInt()
		val inactiveWidth = resources.resolveDp(8f).roundToInt()
		dots.forEachIndexed { index, dot ->
			val isActive = index == position
			val targetWidth = if (isActive) activeWidth else inactiveWidth
			// The animation starts from the dot's current width, so a dot already at its target is
			// skipped and does not animate.
			val startWidth = dot.layoutParams.width
			if (startWidth != targetWidth) {
				ValueAnimator.ofInt(startWidth, targetWidth).apply {
					duration = 200L
					addUpdateListener {
						val value = it.animatedValue as Int
						// Assigning layoutParams again triggers a relayout; changing the width
						// field alone would not.
						dot.layoutParams = dot.layoutParams.apply { width = value }
					}
					start()
				}
			}
			dot.setBackgroundResource(
				if (isActive) R.drawable.bg_onboarding_dot_active else R.drawable.bg_onboarding_dot_inactive,
			)
			dot.animate().alpha(if (isActive) 1f else 0.45f).setDuration(200L).start()
		}
	}

	fun updateButtons(position: Int) {
		val isFirst = position == 0
		// The last page is judged from OnboardingPage.entries, not from the adapter's current
		// items.
		val isLast = position == OnboardingPage.entries.size - 1
		// INVISIBLE keeps the back button's space, so the bottom bar does not shift on the first
		// page.
		viewBinding.buttonBack.visibility = if (isFirst) View.INVISIBLE else View.VISIBLE
		if (isLast) {
			viewBinding.buttonNext.setText(R.string.onboarding_get_started)
			viewBinding.buttonNext.setIconResource(R.drawable.ic_check)
		} else {
			viewBinding.buttonNext.setText(R.string.onboarding_next)
			viewBinding.buttonNext.setIconResource(R.drawable.ic_arrow_forward)
		}
	}

	fun completeOnboarding() {
		// apply() writes the preference asynchronously, and finishing right after it does not wait
		// for the write.
		settings.prefs.edit().putInt("onboarding_version", 1).apply()
		setResult(Activity.RESULT_OK)
		finish()
	}

}
