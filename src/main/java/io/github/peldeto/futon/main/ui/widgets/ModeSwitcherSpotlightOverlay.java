/*
 * Shows a spotlight over a target view. show() attaches the overlay to the activity's content
 * frame and registers a back callback. On the first pre-draw pass it positions the rings and
 * callout around the target, fades the overlay in and starts the pulse animators. Tapping the
 * overlay, its card or its button calls dismiss(true), which stops the animators, unregisters the
 * callback, fades out, detaches and reports to onDismiss.
 */
package io.github.peldeto.futon.main.ui.widgets;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.core.util.Consumer;
import androidx.core.view.OneShotPreDrawListener;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.github.peldeto.futon.R;
import io.github.peldeto.futon.browser.WebViewBackPressedCallback;
import io.github.peldeto.futon.databinding.ViewFilterFieldBinding;

public final class ModeSwitcherSpotlightOverlay extends FrameLayout {

	/**
	 * Set by show() and cleared by dismiss(); null before show and after dismissal, which is why
	 * dismiss checks it before removing.
	 */
	public WebViewBackPressedCallback backCallback;
	/**
	 * Held so startHaloPulseAnimation and dismiss can cancel the running infinite pulses; null
	 * until the first pulse starts.
	 */
	public ObjectAnimator haloAnimator;
	public ObjectAnimator ringAnimator;
	public final View targetView;
	/**
	 * Receives the completed flag given to dismiss, only after the fade-out has ended and the
	 * overlay has been detached.
	 */
	public final Consumer<Boolean> onDismiss;
	public final ViewFilterFieldBinding binding;

	public ModeSwitcherSpotlightOverlay(Context context, View targetView, Consumer<Boolean> onDismiss) {
		super(context);
		this.targetView = targetView;
		this.onDismiss = onDismiss;

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with attachToRoot false and then added explicitly, so root is the layout's own
		// top view, which is later cast to FrameLayout.
		View root = inflater.inflate(R.layout.layout_mode_switcher_spotlight, this, false);
		addView(root);

		// Bind the required child views; the id of the first missing one is reported
		int missingId = R.id.buttonGotIt;
		MaterialButton buttonGotIt = (MaterialButton) ViewBindings.findChildViewById(root, R.id.buttonGotIt);
		if (buttonGotIt != null) {
			missingId = R.id.cardCallout;
			MaterialCardView cardCallout = (MaterialCardView) ViewBindings.findChildViewById(root, R.id.cardCallout);
			if (cardCallout != null) {
				FrameLayout rootLayout = (FrameLayout) root;
				missingId = R.id.textSpotlightTag;
				if (ViewBindings.findChildViewById(root, R.id.textSpotlightTag) != null) {
					missingId = R.id.viewHaloRing;
					View haloRing = ViewBindings.findChildViewById(root, R.id.viewHaloRing);
					if (haloRing != null) {
						missingId = R.id.viewSpotlightRing;
						View spotlightRing = ViewBindings.findChildViewById(root, R.id.viewSpotlightRing);
						if (spotlightRing != null) {
							binding = new ViewFilterFieldBinding(rootLayout, buttonGotIt, cardCallout, haloRing, spotlightRing);

							// Start invisible
							setAlpha(0f);

							// Dismiss on tap anywhere
							setOnClickListener(v -> dismiss(true));
							buttonGotIt.setOnClickListener(v -> dismiss(true));
							cardCallout.setOnClickListener(v -> dismiss(true));
							return;
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null; missingId then holds that first absent id,
		// e.g. if buttonGotIt exists but cardCallout does not, the message names cardCallout.
		throw new NullPointerException("Missing required view with ID: "
				.concat(root.getResources().getResourceName(missingId)));
	}

	/**
	 * Starts the callout at 70% size and transparent, then grows and fades it in over 400 ms; the
	 * overshoot tension of 1.3 makes it briefly pass full size before settling.
	 */
	public static final void animateCalloutEntrance(ModeSwitcherSpotlightOverlay overlay) {
		ViewFilterFieldBinding binding = overlay.binding;
		View callout = binding.cardCallout;
		callout.setScaleX(0.7f);
		callout.setScaleY(0.7f);
		callout.setAlpha(0f);
		callout.animate()
			.scaleX(1f)
			.scaleY(1f)
			.alpha(1f)
			.setDuration(400L)
			.setInterpolator(new OvershootInterpolator(1.3f))
			.start();
	}

	/**
	 * Converts the target's window position into overlay coordinates and centers both rings on the
	 * target's midpoint: a 48 px wide target at window x 300 with the overlay at x 0 gives a
	 * center of 324, so an 80 px ring gets x 284. Sizes are read as currently laid out, so this is
	 * meant to run after layout, as show() does from a pre-draw listener.
	 */
	public static final void positionElements(ModeSwitcherSpotlightOverlay overlay) {
		int[] targetLocation = new int[2];
		View targetView = overlay.targetView;
		targetView.getLocationInWindow(targetLocation);
		int[] overlayLocation = new int[2];
		overlay.getLocationInWindow(overlayLocation);
		float targetCenterX = targetView.getWidth() / 2f + (targetLocation[0] - overlayLocation[0]);
		float targetCenterY = targetView.getHeight() / 2f + (targetLocation[1] - overlayLocation[1]);

		ViewFilterFieldBinding binding = overlay.binding;
		View spotlightRing = binding.viewSpotlightRing;
		float ringWidth = spotlightRing.getWidth();
		float ringHeight = spotlightRing.getHeight();
		float halfRingWidth = ringWidth / 2f;
		float halfRingHeight = ringHeight / 2f;
		spotlightRing.setX(targetCenterX - halfRingWidth);
		spotlightRing.setY(targetCenterY - halfRingHeight);

		View haloRing = binding.viewHaloRing;
		float haloWidth = haloRing.getWidth();
		float haloHeight = haloRing.getHeight();
		haloRing.setX(targetCenterX - haloWidth / 2f);
		haloRing.setY(targetCenterY - haloHeight / 2f);

		// Place the callout below the ring, right-aligned with it and kept inside the overlay
		View callout = binding.cardCallout;
		// Uses the callout's width at once only when it has a current layout; otherwise the same
		// placement waits for its next layout pass.
		if (callout.isLaidOut() && !callout.isLayoutRequested()) {
			float calloutWidth = callout.getWidth();
			float margin = overlay.getResources().getDisplayMetrics().density * 16f;
			// The callout's right edge lines up with the ring's right edge, then is clamped to a
			// 16 dp margin on both sides: with density 2, a 400 px callout, center 324 and an 80
			// px ring, 324 - 400 + 40 = -36 is raised to the 32 px left margin.
			float x = Math.max(margin, Math.min(targetCenterX - calloutWidth + halfRingWidth, overlay.getWidth() - calloutWidth - margin));
			// The callout's top sits 12 dp below the ring's unscaled bottom edge.
			float y = overlay.getResources().getDisplayMetrics().density * 12f + (targetCenterY + halfRingHeight);
			callout.setX(x);
			callout.setY(y);
			return;
		}
		callout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Removed first so the placement runs once, not on every later layout change.
				view.removeOnLayoutChangeListener(this);
				float calloutWidth = view.getWidth();
				float margin = overlay.getResources().getDisplayMetrics().density * 16f;
				// Same formula as the immediate case, using the target center and ring size
				// captured when positionElements ran.
				float x = Math.max(margin, Math.min(ringWidth / 2f + (targetCenterX - calloutWidth), overlay.getWidth() - calloutWidth - margin));
				float y = overlay.getResources().getDisplayMetrics().density * 12f + (ringHeight / 2f + targetCenterY);
				view.setX(x);
				view.setY(y);
			}
		});
	}

	public static final void startHaloPulseAnimation(ModeSwitcherSpotlightOverlay overlay) {
		ViewFilterFieldBinding binding = overlay.binding;
		// Cancels the previous halo and ring pulses so repeated calls do not stack them.
		if (overlay.haloAnimator != null) {
			overlay.haloAnimator.cancel();
		}
		if (overlay.ringAnimator != null) {
			overlay.ringAnimator.cancel();
		}

		// The halo grows to 1.45x while fading from 0.9 to clear, and RESTART snaps it back at the
		// start of each 1300 ms cycle, giving an outward ripple.
		PropertyValuesHolder haloScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.45f);
		PropertyValuesHolder haloScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.45f);
		PropertyValuesHolder haloAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.9f, 0f);
		ObjectAnimator halo = ObjectAnimator.ofPropertyValuesHolder(binding.viewHaloRing, haloScaleX, haloScaleY, haloAlpha);
		halo.setDuration(1300L);
		halo.setRepeatCount(ValueAnimator.INFINITE);
		halo.setRepeatMode(ValueAnimator.RESTART);
		halo.setInterpolator(new AccelerateDecelerateInterpolator());
		halo.start();
		overlay.haloAnimator = halo;

		// The ring breathes between 0.95x and 1.08x; REVERSE plays each 900 ms pass back and forth
		// instead of jumping back to the start.
		PropertyValuesHolder ringScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.95f, 1.08f);
		PropertyValuesHolder ringScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.95f, 1.08f);
		ObjectAnimator ring = ObjectAnimator.ofPropertyValuesHolder(binding.viewSpotlightRing, ringScaleX, ringScaleY);
		ring.setDuration(900L);
		ring.setRepeatCount(ValueAnimator.INFINITE);
		ring.setRepeatMode(ValueAnimator.REVERSE);
		ring.setInterpolator(new AccelerateDecelerateInterpolator());
		ring.start();
		overlay.ringAnimator = ring;
	}

	/**
	 * Expects the overlay to have no parent yet, since it is added to the activity's content frame
	 * here. The pre-draw listener fires after this view has been measured and laid out, so
	 * positionElements reads real sizes.
	 */
	public final void show(ComponentActivity activity) {
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
		backCallback = new WebViewBackPressedCallback(this);
		// Bound to the activity's lifecycle through the owner argument; dismiss also removes it
		// explicitly and clears the field.
		activity.getOnBackPressedDispatcher().addCallback(activity, backCallback);
		OneShotPreDrawListener.add(this, () -> {
			positionElements(this);
			animate().alpha(1f).setDuration(200L).start();
			animateCalloutEntrance(this);
			startHaloPulseAnimation(this);
		});
	}

	public final void dismiss(boolean completed) {
		performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		if (haloAnimator != null) {
			haloAnimator.cancel();
		}
		if (ringAnimator != null) {
			ringAnimator.cancel();
		}
		if (backCallback != null) {
			backCallback.remove();
			backCallback = null;
		}
		// Detaching and notifying onDismiss wait until the 200 ms fade has ended, so the listener
		// runs with the overlay already removed from its parent.
		animate()
			.alpha(0f)
			.setDuration(200L)
			.withEndAction(() -> { ((ViewGroup) getParent()).removeView(this); onDismiss.accept(completed); })
			.start();
	}
}
