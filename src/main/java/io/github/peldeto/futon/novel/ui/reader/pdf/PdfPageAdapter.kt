/*
 * Shows each page of a PDF as one RecyclerView row and renders the page's bitmap off the main
 * thread. The adapter reports pageCount rows and passes each row's position to its holder. At bind
 * time the holder gets the renderer through getPdfHelper and launches a render job in the given
 * scope. The holder cancels that job when it is bound again or recycled, so a late bitmap from an
 * earlier position never lands in a reused row.
 */
package io.github.peldeto.futon.novel.ui.reader.pdf

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import io.github.peldeto.futon.databinding.ItemPdfPageBinding
import io.github.peldeto.futon.novel.data.pdf.PdfRendererHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfPageAdapter(
    val scope: LifecycleCoroutineScope,
    val getPdfHelper: () -> PdfRendererHelper?,
    val onPageClick: () -> Unit,
) : RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {

    /**
     * Read by getItemCount; assigning it does not notify the RecyclerView by itself.
     */
    var pageCount = 0

    override fun getItemCount(): Int = pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return PageViewHolder(
            ItemPdfPageBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        holder.recycle()
    }

    inner class PageViewHolder(val binding: ItemPdfPageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The render for the position currently bound to this holder, or null when nothing is
         * loading.
         */
        var loadJob: Job? = null

        init {
            binding.root.setOnClickListener { onPageClick() }
        }

        fun bind(position: Int) {
            val resources = itemView.resources
            val screenWidth = resources.displayMetrics.widthPixels
            val width = if (screenWidth > 0) screenWidth else 1080 // Default to 1080 if width not available

            val helper = getPdfHelper()

            // Cancelling the earlier job first stops a render for the previous position from
            // overwriting this row.
            loadJob?.cancel()

            // Reset state
            binding.imageViewPage.setImageBitmap(null)

            // Placeholder height with a 1:1.4 aspect ratio until the bitmap is loaded.
            binding.root.minimumHeight = (width * 1.4f).toInt()

            // With no renderer, the row stays blank at its placeholder height and no spinner
            // shows.
            if (helper == null) {
                binding.progressBarPage.isVisible = false
                return
            }

            binding.progressBarPage.isVisible = true

            // For a 1080 px wide screen, the page is rendered 1080 px wide and the placeholder
            // height is 1512 px until the bitmap arrives.
            loadJob = scope.launch {
                val bitmap = withContext(Dispatchers.Default) {
                    try {
                        helper.renderPage(position, width)
                    } catch (e: Exception) {
                        null
                    }
                }
                // Only a job that is still active updates the views, so a cancelled render leaves
                // the row as it is.
                if (isActive) {
                    binding.progressBarPage.isVisible = false
                    if (bitmap != null) {
                        // Drop the placeholder height now that the bitmap is set.
                        binding.root.minimumHeight = 0
                        binding.imageViewPage.setImageBitmap(bitmap)
                    }
                }
            }
        }

        /**
         * Called from onViewRecycled, so a view goes back to the pool with no bitmap, no spinner
         * and no running render.
         */
        fun recycle() {
            loadJob?.cancel()
            loadJob = null
            binding.imageViewPage.setImageBitmap(null)
            binding.progressBarPage.isVisible = false
        }
    }
}
