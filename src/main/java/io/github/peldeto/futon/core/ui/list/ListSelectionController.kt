/*
 * Selection state lives in the decoration's id set, which both draws the tint and answers snapshot
 * and peekCheckedIds. toggle keeps the action mode in step with that set: it starts the mode on
 * the first selected id and finishes it when the set empties. The mode's calls are forwarded to
 * the Callback.
 */
package io.github.peldeto.futon.core.ui.list

import android.graphics.Canvas
import android.graphics.Paint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.collection.LongSet
import androidx.collection.MutableLongSet
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * Selection of list items by id: a long click starts it, clicks then toggle items, and an action
 * mode shows while anything is selected; its menu and actions come from the [Callback].
 */
class ListSelectionController(
	private val activity: AppCompatActivity,
	private val callback: Callback,
) : ActionMode.Callback {

	val decoration = SelectionDecoration()
	var focusedItemId: Long? = null
	private var actionMode: ActionMode? = null

	fun attachToRecyclerView(recyclerView: RecyclerView) = recyclerView.addItemDecoration(decoration)

	/**
	 * A copy, so later changes don't reach it, unlike peekCheckedIds, which returns the live set.
	 */
	fun snapshot(): Set<Long> = HashSet<Long>().also { ids -> decoration.selection.forEach { ids.add(it) } }

	fun peekCheckedIds(): LongSet = decoration.selection

	/** Returns false when no selection is going on, so the click is the item's own. */
	fun onItemClick(id: Long): Boolean {
		if (actionMode == null) return false
		toggle(id)
		return true
	}

	/**
	 * Toggles whether or not a mode is active, and always consumes the long click.
	 */
	fun onItemLongClick(id: Long): Boolean {
		toggle(id)
		return true
	}

	private fun toggle(id: Long) {
		val selection = decoration.selection
		// remove returns false when the id was absent, so one call decides between removing and
		// adding.
		if (!selection.remove(id)) selection.add(id)
		callback.onSelectionChanged()
		when {
			// Example: select 5, then click 5. The set is now empty, so finish runs, and
			// onDestroyActionMode clears the set and notifies the callback a second time.
			selection.isEmpty() -> actionMode?.finish()
			actionMode == null -> actionMode = activity.startSupportActionMode(this)
			else -> actionMode?.invalidate()
		}
	}

	override fun onCreateActionMode(mode: ActionMode, menu: Menu) = callback.onCreateActionMode(menu, mode.menuInflater)

	override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
		callback.onPrepareActionMode(this, mode, menu)
		return true
	}

	override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = callback.onActionItemClicked(this, mode, item)

	/**
	 * Runs however the mode ends, including when the user closes it, so the selection is cleared
	 * along with it.
	 */
	override fun onDestroyActionMode(mode: ActionMode) {
		actionMode = null
		decoration.selection.clear()
		callback.onSelectionChanged()
	}

	interface Callback {
		fun onSelectionChanged()
		fun onCreateActionMode(menu: Menu, menuInflater: MenuInflater): Boolean
		fun onPrepareActionMode(selectionController: ListSelectionController, mode: ActionMode?, menu: Menu)
		fun onActionItemClicked(selectionController: ListSelectionController, mode: ActionMode?, item: MenuItem): Boolean
	}

	/** Tints the selected items' rows. */
	class SelectionDecoration : RecyclerView.ItemDecoration() {

		val selection = MutableLongSet()
		private val paint = Paint().apply { color = 0x552196F3 }

		override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
			for (child in parent.children) {
				// getChildItemId yields ids only when the adapter has stable ids. onDraw runs
				// before the children are drawn, so the tint lies under each row's view.
				if (parent.getChildItemId(child) in selection) {
					c.drawRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), paint)
				}
			}
		}
	}
}
