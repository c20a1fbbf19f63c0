/*
 * Seeds history with two local novels and one online novel. It then checks that the local list
 * shows only the local ones, sorted by title, and that tapping a row opens the PDF reader with
 * that novel's id.
 */
package io.github.peldeto.futon.novel.ui.local

import android.widget.TextView
import io.github.peldeto.futon.core.BaseApp
import io.github.peldeto.futon.core.model.LocalNovelSource
import io.github.peldeto.futon.core.model.mangaSourceOf
import io.github.peldeto.futon.novel.ui.reader.pdf.PdfReaderActivity
import io.github.peldeto.futon.novel.ui.reader.pdf.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koitharu.kotatsu.parsers.model.Manga
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NovelLocalListFragmentTest {

	@Test
	fun listsStoredLocalNovelsAndOpensTheTappedOne() {
		val history = (RuntimeEnvironment.getApplication() as BaseApp).singletonC.historyRepositoryProvider.get()
		runBlocking {
			// Beta is inserted before Alpha, so the expected order must come from sorting, not
			// from insertion.
			for ((id, title, source) in listOf(Triple(1L, "Beta", LocalNovelSource), Triple(2L, "Alpha", LocalNovelSource), Triple(3L, "Online", mangaSourceOf("LNCRAWLER")))) {
				history.addOrUpdate(Manga(id, title, "file:///$id.pdf", "", -1f, false, "", emptySet(), null, null, null, null, null, source), 0, 0, 0, 0f, false)
			}
		}
		val activity = Robolectric.buildActivity(NovelLocalListActivity::class.java).setup().get()
		val fragment = activity.supportFragmentManager.fragments.single() as NovelLocalListFragment
		assertNotNull(fragment.settings)
		val list = fragment.recyclerView
		// idleUntil comes from the PDF reader test file and polls the main looper until both rows
		// are bound.
		idleUntil { list.childCount == 2 }
		assertEquals(listOf("Alpha", "Beta"), List(2) { (list.getChildAt(it) as TextView).text.toString() })

		// Row 1 is Beta, whose id is 1.
		list.getChildAt(1).performClick()
		val started = shadowOf(activity).nextStartedActivity
		assertEquals(PdfReaderActivity::class.java.name, started.component!!.className)
		assertEquals(1L, started.getLongExtra("id", 0))
	}
}
