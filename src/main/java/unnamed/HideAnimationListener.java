package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the playbar out of the layout once its hide animation has run.
 */
final class HideAnimationListener implements Animation.AnimationListener {

	final PlaybarFragment fragment;

	HideAnimationListener(PlaybarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.playbarView.setVisibility(View.GONE);
	}
}
