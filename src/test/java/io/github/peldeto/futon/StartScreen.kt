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
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): opens the activity named by -Dactivity (the onboarding screen when
 * none is named) with the extras of -Dextras (key=value;...; a value may start with long:, int:,
 * bool: or uri:), lets it settle, prints the texts it shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

	@Test
	fun start() {
		val name = System.getProperty("activity").orEmpty().ifEmpty { "onboarding.ui.OnboardingActivity" }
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
				else -> intent.putExtra(key, value)
			}
		}
		@Suppress("UNCHECKED_CAST")
		val type = Class.forName(intent.component!!.className) as Class<Activity>
		val activity = Robolectric.buildActivity(type, intent).setup().get()
		repeat(20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
			Thread.sleep(50)
		}
		val root = activity.window.decorView
		println("== ${type.simpleName}")
		printTexts(root)
		val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
		root.draw(Canvas(bitmap))
		val file = File("target/screen.png")
		file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
		println("== saved ${file.absolutePath}")
	}

	private fun printTexts(view: View) {
		if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
		if (view is TextView && view.text.isNotBlank()) println(view.text)
		if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
	}
}
