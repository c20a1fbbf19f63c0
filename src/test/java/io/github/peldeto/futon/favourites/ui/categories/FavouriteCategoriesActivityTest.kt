/*
 * Exercises multi-selection on the favourite-categories screen against the app's own database.
 * Rows are seeded by raw SQL, selected by long-click and click, and the action mode's menu is
 * driven directly. Results are checked both in the show_in_lib column and in the list's rows,
 * polling the main looper until both agree.
 */
package io.github.peldeto.futon.favourites.ui.categories

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import io.github.peldeto.futon.R
import io.github.peldeto.futon.core.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavouriteCategoriesActivityTest {

	private val db = (RuntimeEnvironment.getApplication() as BaseApp).singletonC.mangaDatabaseProvider.get()

	/**
	 * Polls up to 200 times, idling the main looper and sleeping 20 ms between tries, which gives
	 * the database work about four seconds to land.
	 */
	private fun waitFor(condition: () -> Boolean) {
		repeat(200) {
			shadowOf(Looper.getMainLooper()).idle()
			if (condition()) return
			Thread.sleep(20)
		}
		fail("timed out")
	}

	private fun visibility() = db.openHelper.readableDatabase.query("SELECT category_id, show_in_lib FROM favourite_categories").use {
		buildMap { while (it.moveToNext()) put(it.getLong(0), it.getInt(1) == 1) }
	}

	/**
	 * Reads the delegate's private mActionMode field by reflection; null means no action mode is
	 * active.
	 */
	private fun AppCompatActivity.actionMode() =
		delegate.javaClass.getDeclaredField("mActionMode").apply { isAccessible = true }.get(delegate) as ActionMode?

	private fun ActionMode.isShown(id: Int) = menu.findItem(id).isVisible

	@Test
	fun selectShowThenRemoveCategories() {
		// A and B start hidden and C shown. The row indices below rely on the rows appearing in
		// this order.
		db.openHelper.writableDatabase.execSQL("INSERT INTO favourite_categories (category_id, title, show_in_lib) VALUES (1, 'A', 0), (2, 'B', 0), (3, 'C', 1)")
		val activity = Robolectric.buildActivity(FavouriteCategoriesActivity::class.java).setup().get()
		val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
		waitFor { list.childCount == 3 }
		list.getChildAt(0).performLongClick()
		list.getChildAt(1).performClick()
		val mode = activity.actionMode()!!
		assertEquals("2", mode.title)
		// Only hidden categories are selected, so Show is offered and Hide is not.
		assertTrue(mode.isShown(R.id.action_show))
		assertFalse(mode.isShown(R.id.action_hide))
		mode.menu.performIdentifierAction(R.id.action_show, 0)
		waitFor { visibility() == mapOf(1L to true, 2L to true, 3L to true) && list.getChildAt(0).alpha == 1f }
		assertNull(activity.actionMode())

		list.getChildAt(0).performLongClick()
		// Both selected categories are now shown, so the menu offers only Hide.
		list.getChildAt(2).performClick()
		val removeMode = activity.actionMode()!!
		assertFalse(removeMode.isShown(R.id.action_show))
		assertTrue(removeMode.isShown(R.id.action_hide))
		// Remove asks for confirmation. The positive button deletes categories 1 and 3, leaving B
		// as the single row.
		removeMode.menu.performIdentifierAction(R.id.action_remove, 0)
		(ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		waitFor { visibility().keys == setOf(2L) && list.childCount == 1 }
		assertNull(activity.actionMode())
	}
}
