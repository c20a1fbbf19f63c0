/*
 * Checks that the spotlight overlay rings its target view, reports true when tapped and false when
 * dismissed by back, and detaches itself in both cases.
 */
package io.github.peldeto.futon.main.ui.widgets

import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ModeSwitcherSpotlightOverlayTest {

	@Test
	fun ringsOnTargetTapCompletesBackDoesNot() {
		val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
		val button = Button(activity)
		activity.setContentView(FrameLayout(activity).apply {
			// An 80x40 button at (200, 300) has its centre at (240, 320), which both rings must
			// share.
			addView(button, FrameLayout.LayoutParams(80, 40).apply { leftMargin = 200; topMargin = 300 })
		})
		var result: Boolean? = null
		// Each show lets 500 ms of main-looper time pass, so any entry animation has finished and
		// alpha reads 1.
		fun show() = ModeSwitcherSpotlightOverlay(activity, button) { result = it }.also {
			it.show(activity)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
		}
		val overlay = show()
		assertEquals(1f, overlay.alpha)
		val b = overlay.binding
		for (ring in listOf(b.viewSpotlightRing, b.viewHaloRing)) {
			assertTrue(ring.width > 0)
			assertEquals(240f, ring.x + ring.width / 2f, 0.5f)
			assertEquals(320f, ring.y + ring.height / 2f, 0.5f)
		}
		// The callout card must sit wholly below the spotlight ring.
		assertTrue(b.cardCallout.y > b.viewSpotlightRing.y + b.viewSpotlightRing.height)

		overlay.performClick()
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
		assertNull(overlay.parent)
		assertEquals(true, result)
		// After a tap the overlay leaves no enabled back callback behind, so back reaches the
		// activity again.
		assertFalse(activity.onBackPressedDispatcher.hasEnabledCallbacks())

		result = null
		val again = show()
		activity.onBackPressedDispatcher.onBackPressed()
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
		assertNull(again.parent)
		assertEquals(false, result)
		// Back only closes the overlay with false; the activity keeps running.
		assertFalse(activity.isFinishing)
	}
}
