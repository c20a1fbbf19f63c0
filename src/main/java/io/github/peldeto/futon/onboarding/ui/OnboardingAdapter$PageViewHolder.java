/*
 * Plays the entrance animation for one onboarding page. The hero card scales in with an overshoot,
 * while the badge, title, subtitle and content card slide up and fade in on staggered delays. When
 * the hero is visible, a looping alpha pulse on the hero glow also starts. That pulse is held in
 * glowAnimator, so a running pulse is not restarted and a hidden hero stops it.
 */
package io.github.peldeto.futon.onboarding.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import io.github.peldeto.futon.databinding.ItemOnboardingPageBinding;

public final class OnboardingAdapter$PageViewHolder extends RecyclerView.ViewHolder {

	public ObjectAnimator glowAnimator;
	public final ListDelegationAdapter adapter;
	public final ItemOnboardingPageBinding binding;

	public OnboardingAdapter$PageViewHolder(ListDelegationAdapter adapter, ItemOnboardingPageBinding binding) {
		super(binding.rootView);
		this.adapter = adapter;
		this.binding = binding;
	}

	public final void animateEntrance() {
		// Offsets are given in dp and converted to pixels. At a density of 2.0 the texts rise 40
		// px and the content card rises 56 px.
		float density = this.itemView.getContext().getResources().getDisplayMetrics().density;
		ItemOnboardingPageBinding b = this.binding;
		View cardHero = b.cardHero;
		View textViewBadge = b.textViewBadge;
		View textTitle = b.textTitle;
		View textSubtitle = b.textSubtitle;
		View cardContent = b.cardContent;
		float offsetY = 20.0f * density;
		float contentOffsetY = 28.0f * density;

		// Only a visible hero is scaled in and given the glow.
		if (cardHero.getVisibility() == View.VISIBLE) {
			// The hero starts at 65% size and fully transparent. It grows past full size and
			// settles back at 1.0 over 450 ms.
			cardHero.setScaleX(0.65f);
			cardHero.setScaleY(0.65f);
			cardHero.setAlpha(0.0f);

			cardHero.animate()
				.scaleX(1.0f)
				.scaleY(1.0f)
				.alpha(1.0f)
				.setDuration(450L)
				.setInterpolator(new OvershootInterpolator(1.3f))
				.start();

			this.startGlowAnimation();
		} else {
			// A hidden hero leaves no pulse running. The animator is dropped so that a later
			// visible page starts a fresh one.
			if (this.glowAnimator != null) {
				this.glowAnimator.cancel();
			}
			this.glowAnimator = null;
		}

		textViewBadge.setTranslationY(offsetY);
		textViewBadge.setAlpha(0.0f);
		// With a visible hero the texts wait for it, using delays of 100, 140 and 180 ms, and
		// otherwise 0, 40 and 80 ms. Either way they stay 40 ms apart.
		textViewBadge.animate()
			.translationY(0.0f)
			.alpha(1.0f)
			.setStartDelay(cardHero.getVisibility() == View.VISIBLE ? 100L : 0L)
			.setDuration(350L)
			.setInterpolator(new DecelerateInterpolator())
			.start();

		textTitle.setTranslationY(offsetY);
		textTitle.setAlpha(0.0f);
		textTitle.animate()
			.translationY(0.0f)
			.alpha(1.0f)
			.setStartDelay(cardHero.getVisibility() == View.VISIBLE ? 140L : 40L)
			.setDuration(350L)
			.setInterpolator(new DecelerateInterpolator())
			.start();

		textSubtitle.setTranslationY(offsetY);
		textSubtitle.setAlpha(0.0f);
		textSubtitle.animate()
			.translationY(0.0f)
			.alpha(1.0f)
			.setStartDelay(cardHero.getVisibility() == View.VISIBLE ? 180L : 80L)
			.setDuration(350L)
			.setInterpolator(new DecelerateInterpolator())
			.start();

		cardContent.setTranslationY(contentOffsetY);
		cardContent.setAlpha(0.0f);
		// The content card starts last and travels further than the texts, with a delay of 240 ms
		// with a hero or 120 ms without.
		cardContent.animate()
			.translationY(0.0f)
			.alpha(1.0f)
			.setStartDelay(cardHero.getVisibility() == View.VISIBLE ? 240L : 120L)
			.setDuration(400L)
			.setInterpolator(new DecelerateInterpolator())
			.start();
	}

	public final void startGlowAnimation() {
		ItemOnboardingPageBinding b = this.binding;
		// Returns without effect when the hero is hidden or a pulse is already running, so
		// repeated calls don't stack animators.
		if (b.cardHero.getVisibility() != View.VISIBLE) return;
		if (this.glowAnimator != null && this.glowAnimator.isRunning()) return;

		if (this.glowAnimator != null) {
			this.glowAnimator.cancel();
		}

		// Alpha goes from 0.7 to 1.0 and back, 1.8 s each way, and repeats until cancelled.
		ObjectAnimator anim = ObjectAnimator.ofFloat(b.layoutHeroGlow, "alpha", 0.7f, 1.0f);
		anim.setDuration(1800L);
		anim.setRepeatMode(ValueAnimator.REVERSE);
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();

		this.glowAnimator = anim;
	}
}
