/*
 * Runs as a Robolectric test that is used as a launcher. System properties become preferences and
 * intent extras, and one activity is built and driven through setup plus about two seconds of
 * main-looper time. Its visible texts and a rendering of its decor view are then written out.
 * Preferences are committed before the intent is built, so the activity's first reads already see
 * them.
 */
package io.github.peldeto.futon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import io.github.peldeto.futon.core.model.parcelable.ParcelableManga
import io.github.peldeto.futon.novel.data.source.NovelParserSource
import org.koitharu.kotatsu.parsers.model.Manga
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command (README): opens the activity named by -Dactivity (the onboarding screen when
 * none is named) with the extras of -Dextras (key=value;...; a value may start with long:, int:,
 * bool:, uri: or novel:, the last an LNCrawler novel by its URL), after storing the strings of
 * -Dprefs (key=value;...) in the default SharedPreferences; lets it settle, prints the texts it
 * shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

	@Test
	fun start() {
		val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
		// Entries without '=' are dropped, and the key ends at the first '=', so "a=b=c" stores
		// "b=c" under "a".
		System.getProperty("prefs").orEmpty().split(';').filter { '=' in it }.forEach {
			prefs.putString(it.substringBefore('='), it.substringAfter('='))
		}
		prefs.commit()
		val name = System.getProperty("activity").orEmpty().ifEmpty { "onboarding.ui.OnboardingActivity" }
		// Short names get the app package prefixed, e.g. "novel.ui.local.NovelLocalListActivity"
		// becomes "io.github.peldeto.futon.novel.ui.local.NovelLocalListActivity".
		val intent = Intent().setClassName(
			RuntimeEnvironment.getApplication(),
			if (name.startsWith("io.")) name else "io.github.peldeto.futon.$name",
		)
		System.getProperty("extras").orEmpty().split(';').filter { '=' in it }.forEach {
			val (key, value) = it.split('=', limit = 2)
			when (value.substringBefore(':', "")) {
				"long" -> intent.putExtra(key, value.substringAfter(':').toLong())
				"int" -> intent.putExtra(key, value.substringAfter(':').toInt())
				"bool" -> intent.putExtra(key, value.substringAfter(':').toBoolean())
				"uri" -> intent.putExtra(key, Uri.parse(value.substringAfter(':')))
				"novel" -> value.substringAfter(':').let { url ->
					val novel = Manga(0L, url, url, url, 0f, false, null, emptySet(), null, null, null, null, null, NovelParserSource.LNCRAWLER)
					intent.putExtra(key, ParcelableManga(novel))
				}
				else -> intent.putExtra(key, value)
			}
		}
		// The generic cast is unchecked, so a class that is not an Activity passes here and only
		// fails in buildActivity; an unknown name throws from forName.
		@Suppress("UNCHECKED_CAST")
		val type = Class.forName(intent.component!!.className) as Class<Activity>
		val activity = Robolectric.buildActivity(type, intent).setup().get()
		// Each round advances the paused main looper by 100 ms and sleeps 50 ms of real time, so
		// background work can post its results.
		repeat(20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
			Thread.sleep(50)
		}
		val root = activity.window.decorView
		println("== ${type.simpleName}")
		printTexts(root)
		ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
		// createBitmap rejects a zero width or height, which a root that was never laid out would
		// give.
		val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
		root.draw(Canvas(bitmap))
		val file = File("target/screen.png")
		file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
		println("== saved ${file.absolutePath}")
	}

	private fun printTexts(view: View) {
		// Subtrees that are not shown or have no on-screen area are skipped whole, so clipped or
		// off-screen text is never printed.
		if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
		if (view is TextView && view.text.isNotBlank()) println(view.text)
		if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
	}
}
