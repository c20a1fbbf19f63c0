/*
 * Checks page rendering from generated PDFs: page bounds, sizing driven by width, bitmap reuse
 * from the cache, and behaviour after close or on unreadable files.
 */
package io.github.peldeto.futon.novel.data.pdf

import android.graphics.Color
import io.github.peldeto.futon.novel.ui.reader.pdf.writePdf
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfRendererHelperTest {

	private val dir = RuntimeEnvironment.getApplication().filesDir

	@Test
	fun rendersPagesInRangeAndReusesCachedBitmapsWideEnough() {
		val helper = PdfRendererHelper(writePdf(File(dir, "a.pdf"), java.awt.Color.RED, java.awt.Color.GREEN))
		assertEquals(2, helper.pageCount)
		assertNull(helper.renderPage(-1, 100))
		assertNull(helper.renderPage(2, 100))

		val bitmap = helper.renderPage(1, 200)!!
		// Pages are 200x300 points, so a width of 200 gives height 300 and a width of 400 gives
		// 600.
		assertEquals(300, bitmap.height)
		assertEquals(Color.GREEN, bitmap.getPixel(100, 150))
		// The cache counts its size in KiB of bitmap bytes.
		assertEquals(bitmap.byteCount / 1024, helper.bitmapCache.size())
		// A cached bitmap at least as wide as requested is returned as is, instead of rendering a
		// smaller one.
		assertSame(bitmap, helper.renderPage(1, 100))
		val wider = helper.renderPage(1, 400)!!
		assertEquals(600, wider.height)
		assertSame(wider, helper.renderPage(1, 200))

		helper.close()
		assertNull(helper.renderPage(1, 100))
	}

	@Test
	fun missingOrBrokenFileGivesNoPages() {
		// Neither a missing file nor garbage bytes throws; both read as zero pages.
		val broken = File(dir, "b.pdf").apply { writeText("not a pdf") }
		for (file in listOf(File(dir, "none.pdf"), broken)) {
			PdfRendererHelper(file).use {
				assertEquals(0, it.pageCount)
				assertNull(it.renderPage(0, 100))
			}
		}
	}
}
