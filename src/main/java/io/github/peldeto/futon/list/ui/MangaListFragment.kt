/*
 * Builds a bare vertical RecyclerView in code and shows items one title per row, using the
 * platform's simple_list_item_1 layout. Setting items redraws the list when a view exists, and a
 * tap goes to the subclass's onItemClick. The view reference lives only from onCreateView to
 * onDestroyView, and getRecyclerView depends on it. generatedComponent gives subclasses a
 * fragment-level component to take dependencies from.
 */
package io.github.peldeto.futon.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.github.peldeto.futon.core.BaseApp
import io.github.peldeto.futon.core.`DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl`
import io.github.peldeto.futon.core.ui.util.RecyclerViewOwner
import org.koitharu.kotatsu.parsers.model.Manga

/** A list of novels, one title a row; a subclass gives the items and handles a tap. */
abstract class MangaListFragment : Fragment(), RecyclerViewOwner {

	/**
	 * Null outside the view's lifetime, so items can be set before the view exists or after it is
	 * gone without a crash.
	 */
	private var list: RecyclerView? = null

	/**
	 * The adapter reads this property directly, so replacing the list and notifying is enough.
	 * With no view, the new list simply appears on the next onCreateView.
	 */
	var items: List<Manga> = emptyList()
		set(value) {
			field = value
			list?.adapter?.notifyDataSetChanged()
		}

	/** Sets the fragment's injected fields; the Hilt_ subclasses override it. */
	open fun inject() = Unit

	/**
	 * Builds a new component object on each call, wrapping BaseApp's singleton component.
	 * requireActivity throws if the fragment is not attached.
	 */
	fun generatedComponent(): Any =
		`DaggerBaseApp_HiltComponents_SingletonC$FragmentCImpl`((requireActivity().application as BaseApp).singletonC)

	abstract fun onItemClick(manga: Manga)

	/**
	 * Throws if called while no view exists.
	 */
	override fun getRecyclerView() = list!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		RecyclerView(inflater.context).apply {
			layoutManager = LinearLayoutManager(context)
			adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
				override fun getItemCount() = items.size

				// Each holder's view is the root TextView of simple_list_item_1, which
				// onBindViewHolder casts to.
				override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
					LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false),
				) {}

				override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
					val manga = items[position]
					(holder.itemView as TextView).text = manga.title
					// The listener captures the manga bound here, and a recycled holder gets a new
					// listener on each bind.
					holder.itemView.setOnClickListener { onItemClick(manga) }
				}
			}
			list = this
		}

	override fun onDestroyView() {
		// Dropping the reference first keeps the fragment from holding the destroyed view.
		list = null
		super.onDestroyView()
	}
}
