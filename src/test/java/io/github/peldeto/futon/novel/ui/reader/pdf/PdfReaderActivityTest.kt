/*
 * Drives the PDF reader over PDFs generated with PDFBox. It covers opening by file URI, rendering
 * the first page to screen width, recording progress in history, resuming from it, opening by
 * history id with an explicit state, and reporting a missing file by toast. idleUntil here is also
 * used by other tests.
 */
package io.github.peldeto.futon.novel.ui.reader.pdf

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import io.github.peldeto.futon.core.BaseApp
import io.github.peldeto.futon.reader.ui.ReaderState
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Writes a PDF of [colors].size pages of 200x300 points, each filled with its colour. */
fun writePdf(file: File, vararg colors: java.awt.Color) = file.also {
	PDDocument().use { doc ->
		for (c in colors) {
			val page = PDPage(PDRectangle(200f, 300f))
			doc.addPage(page)
			PDPageContentStream(doc, page).use { s ->
				s.setNonStrokingColor(c)
				// Fills the whole page, so any pixel of a render shows that page's colour.
				s.addRect(0f, 0f, 200f, 300f)
				s.fill()
			}
		}
		// The document must still be open when saved; use closes it afterwards.
		doc.save(file)
	}
}

/**
 * Checks before idling, so a condition that is already met costs nothing. After 200 tries, about
 * four seconds, the final assertTrue fails.
 */
fun idleUntil(condition: () -> Boolean) {
	repeat(200) {
		if (condition()) return
		shadowOf(Looper.getMainLooper()).idle()
		Thread.sleep(20)
	}
	assertTrue(condition())
}

@RunWith(RobolectricTestRunner::class)
class PdfReaderActivityTest {

	private val app = RuntimeEnvironment.getApplication() as BaseApp

	private fun open(vararg extras: Pair<String, Any>) = Robolectric.buildActivity(
		PdfReaderActivity::class.java,
		Intent(app, PdfReaderActivity::class.java).apply {
			// Only Uri, Long and ReaderState values become extras; any other type is dropped
			// silently.
			for ((k, v) in extras) when (v) {
				is Uri -> putExtra(k, v)
				is Long -> putExtra(k, v)
				is ReaderState -> putExtra(k, v)
			}
		},
	).setup()

	private fun PdfReaderActivity.text() = viewBinding.textProgress.text.toString()

	@Test
	fun readsByUriThenResumesFromHistoryAndOpensById() {
		val uri = Uri.fromFile(writePdf(File(app.filesDir, "book.pdf"), java.awt.Color.RED, java.awt.Color.GREEN, java.awt.Color.BLUE))
		val first = open("data" to uri)
		val activity = first.get()
		idleUntil { activity.text() == "1 / 3" && activity.viewBinding.recyclerView.childCount > 0 }
		val image = activity.viewBinding.recyclerView.getChildAt(0).findViewById<android.widget.ImageView>(io.github.peldeto.futon.R.id.image_view_page)
		idleUntil { (image.drawable as BitmapDrawable).bitmap != null }
		val bitmap = (image.drawable as BitmapDrawable).bitmap
		// A 200x300 page scaled to the screen width keeps its 2:3 ratio, so height = width * 3 /
		// 2.
		assertEquals(app.resources.displayMetrics.widthPixels, bitmap.width)
		assertEquals(bitmap.width * 3 / 2, bitmap.height)
		assertEquals(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))

		activity.viewBinding.buttonNext.performClick()
		idleUntil { activity.text() == "2 / 3" }
		val manga = activity.viewModel.manga.value!!
		val history = app.singletonC.historyRepositoryProvider.get()
		// History stores the page zero-based, so "2 / 3" is saved as page 1. The write lands
		// later, which is why this polls.
		idleUntil { runBlocking { history.getOne(manga) }?.page == 1 }
		first.pause().stop().destroy()

		val again = open("data" to uri)
		idleUntil { again.get().text() == "2 / 3" }
		// The title comes from the file name without its extension.
		assertEquals("book", again.get().viewBinding.toolbar.title)
		again.pause().stop().destroy()

		// Opening by id uses the stored novel, and the state sets the page: its 2 shows as "3 /
		// 3".
		val byId = open("id" to manga.id, "state" to ReaderState(0, 2, 0))
		idleUntil { byId.get().text() == "3 / 3" }
		assertEquals("book", byId.get().viewBinding.toolbar.title)
		byId.pause().stop().destroy()

		val missing = Uri.fromFile(File(app.filesDir, "missing.pdf"))
		open("data" to missing)
		idleUntil { ShadowToast.getTextOfLatestToast() == "Cannot open $missing" }
	}
}
