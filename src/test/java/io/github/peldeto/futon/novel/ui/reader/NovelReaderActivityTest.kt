/*
 * Drives the novel reader against the stub LNCrawler server. It covers chapter loading into the
 * WebView, moving by button and slider, and the settings sheet applying theme, font size and
 * reading mode live and persisting them. Every check reads what the WebView was last given,
 * through its Robolectric shadow, rather than rendered output.
 */
package io.github.peldeto.futon.novel.ui.reader

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.slider.Slider
import io.github.peldeto.futon.R
import io.github.peldeto.futon.core.BaseApp
import io.github.peldeto.futon.core.model.parcelable.ParcelableManga
import io.github.peldeto.futon.novel.data.model.NovelReadingMode
import io.github.peldeto.futon.novel.data.model.NovelTheme
import kotlinx.coroutines.runBlocking
import lncrawler.LNCrawlerServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koitharu.kotatsu.parsers.model.MangaListFilter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NovelReaderActivityTest {

	private val server = LNCrawlerServer(File("stubs/lncrawler/novels.txt"), InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
	private val app = RuntimeEnvironment.getApplication()

	@After
	fun stop() = server.stop()

	/**
	 * Polls up to 300 times with 20 ms sleeps, about six seconds, since chapters arrive over real
	 * HTTP from the stub server.
	 */
	private fun waitFor(condition: () -> Boolean) {
		repeat(300) {
			shadowOf(Looper.getMainLooper()).idle()
			if (condition()) return
			Thread.sleep(20)
		}
		throw AssertionError("condition not met")
	}

	private fun open(): NovelReaderActivity {
		// The server URL goes into preferences before the repository is obtained, so the
		// repository uses it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("source_base_url", server.url).commit()
		val repository = (app as BaseApp).singletonC.lNCrawlerRepositoryProvider.get()
		val novel = runBlocking { repository.getList(0, null, MangaListFilter("ember and")).single() }
		val intent = Intent(app, NovelReaderActivity::class.java).putExtra("manga", ParcelableManga(novel))
			.putExtra("chapter_id", runBlocking { repository.getDetails(novel)!!.chapters!![4].id })
		val activity = Robolectric.buildActivity(NovelReaderActivity::class.java, intent).setup().get()
		// A zero loading counter means no fetch is still running, so later actions start from a
		// settled state.
		waitFor { page(activity).contains("Page 5 of 312") && activity.viewModel.loadingCounter.value == 0 }
		return activity
	}

	/**
	 * Empty until something has been loaded, so waits on it simply keep polling.
	 */
	private fun page(activity: NovelReaderActivity) = shadowOf(activity.viewBinding.webView).lastLoadDataWithBaseURL?.data.orEmpty()

	/**
	 * Sends a down and then an up at x, on the view's vertical middle. A tap at width - 1 lands on
	 * a slider's maximum.
	 */
	private fun tap(view: View, x: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, x, view.height / 2f, 0))
	}

	@Test
	fun opensChapterAndMovesBetweenChapters() {
		val activity = open()
		val b = activity.viewBinding
		// The chapter page embeds the current settings as CSS variables, plus the updateStyles
		// hook used later to restyle it without reloading.
		assertTrue(page(activity).contains(activity.readerSettings.toCssVariables()))
		assertTrue(page(activity).contains("function updateStyles(css)"))
		assertFalse(page(activity).contains("track("))
		assertEquals("Ember and Ash", b.toolbar.title)
		assertEquals("Chapter 5: Ember and Ash, part 5", b.toolbar.subtitle)
		assertEquals("5 / 312", b.textProgress.text.toString())
		assertFalse(b.progressBar.isShown)
		b.buttonNext.performClick()
		waitFor { page(activity).contains("Page 6 of 312") }
		// The slider is zero-based: chapter 6 shows value 5.
		assertEquals(5f, b.sliderProgress.value)
		tap(b.sliderProgress, b.sliderProgress.width - 1f)
		waitFor { page(activity).contains("Page 312 of 312") }
		assertEquals("312 / 312", b.textProgress.text.toString())
		assertFalse(b.buttonNext.isEnabled)
	}

	@Test
	fun settingsSheetUpdatesReaderLiveAndKeepsValues() {
		val activity = open()
		val web = shadowOf(activity.viewBinding.webView)
		// Opens the config sheet and waits until its view exists. Calling it again later shows a
		// fresh sheet.
		fun sheet(): View {
			activity.viewBinding.buttonFontSettings.performClick()
			waitFor { activity.supportFragmentManager.fragments.any { it is NovelReaderConfigSheet && it.view != null } }
			return activity.supportFragmentManager.fragments.filterIsInstance<NovelReaderConfigSheet>().single().requireView()
		}
		var view = sheet()
		view.findViewById<Chip>(R.id.chip_theme_sepia).performClick()
		assertEquals(NovelTheme.SEPIA, activity.readerSettings.theme)
		// A theme change recolours the WebView background and pushes new CSS through JavaScript.
		assertEquals(NovelTheme.SEPIA.backgroundColor, web.backgroundColor)
		assertTrue(web.lastEvaluatedJavascript.contains("--bg:#F4ECD8"))
		val slider = view.findViewById<Slider>(R.id.slider_font_size)
		tap(slider, slider.width - 1f)
		// A tap at the slider's right end sets the maximum size, 36, which reaches the page
		// through updateStyles without a reload.
		assertEquals(36f, activity.readerSettings.fontSizeSp)
		assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.startsWith("updateStyles(") && "--font-size:36.0px" in web.lastEvaluatedJavascript)
		val before = web.lastLoadDataWithBaseURL
		view.findViewById<MaterialButton>(R.id.button_mode_paged).performClick()
		assertEquals(NovelReadingMode.PAGED, activity.readerSettings.readingMode)
		// Unlike style changes, switching to paged mode reloads the page with column-width CSS
		// while staying on chapter 5.
		assertTrue(web.lastLoadDataWithBaseURL !== before && "column-width" in page(activity) && "Page 5 of 312" in page(activity))
		activity.supportFragmentManager.fragments.filterIsInstance<NovelReaderConfigSheet>().single().dismissNow()
		// Dismissing the sheet leaves the live settings equal to what is stored, so the next sheet
		// shows them.
		assertEquals(activity.readerSettings, NovelReaderSettings.load(app))
		view = sheet()
		assertTrue(view.findViewById<Chip>(R.id.chip_theme_sepia).isChecked)
		assertTrue(view.findViewById<MaterialButton>(R.id.button_mode_paged).isChecked)
		assertEquals(36f, view.findViewById<Slider>(R.id.slider_font_size).value)
	}
}
