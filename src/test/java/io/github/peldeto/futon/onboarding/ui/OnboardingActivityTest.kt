/*
 * Walks the four-page onboarding flow: stepping with next, jumping with the dots, stepping back,
 * and finishing or leaving. It checks the result code and whether onboarding_version is stored.
 */
package io.github.peldeto.futon.onboarding.ui

import android.app.Activity
import android.os.Looper
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

	private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

	private fun open(): OnboardingActivity {
		val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
		// Idles once so the pager and its page callbacks settle before any clicks.
		shadowOf(Looper.getMainLooper()).idle()
		return activity
	}

	@Test
	fun nextToTheLastPageThenFinishStoresVersion() {
		val activity = open()
		val b = activity.viewBinding
		assertEquals(4, activity.adapter.itemCount)
		repeat(3) {
			b.buttonNext.performClick()
			shadowOf(Looper.getMainLooper()).idle()
		}
		assertEquals(3, b.viewPager.currentItem)
		// On the last page the next button becomes the finish action.
		assertEquals("Get started", b.buttonNext.text.toString())
		b.buttonNext.performClick()
		assertTrue(activity.isFinishing)
		assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
		// Only finishing through the button stores the version.
		assertEquals(1, prefs.getInt("onboarding_version", 0))
	}

	@Test
	fun dotsJumpAndBackStepsBack() {
		val activity = open()
		val b = activity.viewBinding
		b.dot2.performClick()
		shadowOf(Looper.getMainLooper()).idle()
		assertEquals(2, b.viewPager.currentItem)
		// The back button and system back each step back one page, 2 to 1 to 0, rather than
		// closing the activity.
		b.buttonBack.performClick()
		activity.onBackPressedDispatcher.onBackPressed()
		shadowOf(Looper.getMainLooper()).idle()
		assertEquals(0, b.viewPager.currentItem)
		assertFalse(activity.isFinishing)
	}

	@Test
	fun backOnFirstPageLeavesWithoutStoring() {
		val activity = open()
		// On the first page, back leaves with RESULT_CANCELED and stores nothing.
		activity.onBackPressedDispatcher.onBackPressed()
		assertTrue(activity.isFinishing)
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
		assertFalse(prefs.contains("onboarding_version"))
	}
}
