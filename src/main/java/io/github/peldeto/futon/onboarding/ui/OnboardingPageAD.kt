/*
 * Builds the adapter delegate for onboarding pages. It accepts every position, creates page
 * holders tied to the activity's adapter, fills each holder from the OnboardingPage at its
 * position and starts the entrance animation on every bind.
 */
package io.github.peldeto.futon.onboarding.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import io.github.peldeto.futon.databinding.ItemOnboardingPageBinding
import io.github.peldeto.futon.onboarding.model.OnboardingPage

fun onboardingPageAdapterDelegate(activity: OnboardingActivity) = object : AdapterDelegate<List<OnboardingPage>>() {

	// Accepts every position whatever the item.
	override fun isForViewType(items: List<OnboardingPage>, position: Int) = true

	// activity.adapter is read at each holder's creation, so it must be set by the time the first
	// page is laid out.
	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = `OnboardingAdapter$PageViewHolder`(
		activity.adapter,
		ItemOnboardingPageBinding.inflate(LayoutInflater.from(parent.context), parent, false),
	)

	override fun onBindViewHolder(
		items: List<OnboardingPage>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>,
	) {
		holder as `OnboardingAdapter$PageViewHolder`
		val page = items[position]
		with(holder.binding) {
			imageViewHero.setImageResource(page.icon)
			textViewBadge.setText(page.badge)
			textTitle.setText(page.title)
			textSubtitle.setText(page.subtitle)
			// Indexes 0 to 2 are fixed, so a page with fewer than three features throws here.
			textFeature1.setText(page.features[0])
			textFeature2.setText(page.features[1])
			textFeature3.setText(page.features[2])
		}
		// Runs on every bind, so a page that is bound again replays its animation.
		holder.animateEntrance()
	}
}
