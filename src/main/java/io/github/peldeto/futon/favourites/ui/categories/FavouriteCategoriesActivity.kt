/*
 * The screen builds its view model on the app's shared MangaDatabase. It wires one
 * ListSelectionController into both the list's decoration and each row's click handlers, and
 * replaces the adapter's items each time the view model's content emits. Stable ids let the
 * selection tint find the selected rows.
 */
package io.github.peldeto.futon.favourites.ui.categories

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import io.github.peldeto.futon.R
import io.github.peldeto.futon.core.BaseApp
import io.github.peldeto.futon.core.model.FavouriteCategory
import io.github.peldeto.futon.core.ui.list.ListSelectionController
import io.github.peldeto.futon.favourites.ui.categories.adapter.CategoryListModel
import io.sentry.JsonObjectWriter
import kotlinx.coroutines.launch

/** Lists the favourite categories; long click selects them for showing, hiding or removing. */
class FavouriteCategoriesActivity : AppCompatActivity() {

	val viewModel by viewModels<FavouritesCategoriesViewModel> {
		// The factory passes the singleton's database, so this screen uses the same instance as
		// the repositories.
		viewModelFactory { initializer { FavouritesCategoriesViewModel((application as BaseApp).singletonC.mangaDatabaseProvider.get()) } }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_categories)
		val recyclerView: RecyclerView = ActivityCompat.requireViewById(this, R.id.recyclerView)
		val controller = ListSelectionController(this, JsonObjectWriter(10, recyclerView, viewModel))
		controller.attachToRecyclerView(recyclerView)
		val adapter = CategoriesAdapter(controller)
		recyclerView.adapter = adapter
		lifecycleScope.launch {
			// Null content gives an empty list. Each item is cast to CategoryListModel, which
			// throws for any other type.
			viewModel.content.collect { content -> adapter.items = content.orEmpty().map { (it as CategoryListModel).category } }
		}
	}

	private class CategoriesAdapter(private val controller: ListSelectionController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		init {
			// Without stable ids, getChildItemId returns NO_ID and the selection decoration tints
			// no row.
			setHasStableIds(true)
		}

		var items = emptyList<FavouriteCategory>()
			@SuppressLint("NotifyDataSetChanged")
			set(value) {
				field = value
				// Rebinds every row, so the click handlers pick up the new categories.
				notifyDataSetChanged()
			}

		override fun getItemCount() = items.size

		override fun getItemId(position: Int) = items[position].id

		/**
		 * The platform's simple_list_item_1 has a TextView as its root, which the cast in
		 * onBindViewHolder relies on.
		 */
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
			LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false),
		) {}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val category = items[position]
			(holder.itemView as TextView).text = category.title
			// Categories hidden from the library show at half opacity.
			holder.itemView.alpha = if (category.isVisibleInLibrary) 1f else 0.5f
			holder.itemView.setOnClickListener { controller.onItemClick(category.id) }
			// A long click returns true, consuming the event. A plain click only toggles while a
			// selection is active.
			holder.itemView.setOnLongClickListener { controller.onItemLongClick(category.id) }
		}
	}
}
