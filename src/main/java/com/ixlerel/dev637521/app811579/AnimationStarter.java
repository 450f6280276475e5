/*
 * Runnable that, when run, starts a stored Animation on a View held only through a weak reference,
 * so a pending task does not keep the View alive.
 */
package com.ixlerel.dev637521.app811579;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {

	private final WeakReference<View> viewRef;
	private final Animation animation;

	public AnimationStarter(View view, Animation animation) {
		viewRef = new WeakReference<>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		final View view = viewRef.get();
		if (view != null && animation != null) {
			// A view that is GONE is skipped, while an INVISIBLE view still gets the animation
			// started.
			if (view.getVisibility() == View.GONE) {
				return;
			}
			view.startAnimation(animation);
		}
	}

}
