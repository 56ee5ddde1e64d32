package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Hides the home-as-up indicator while the side menu is open and shows it again once it closes.
 */
public final class MainMenuDrawerListener extends DrawerLayout.SimpleDrawerListener {
	final ActionBarCallback openCallback;
	final HomeUpToggle closeCallback;

	public MainMenuDrawerListener(ActionBarCallback openCallback, HomeUpToggle closeCallback) {
		this.openCallback = openCallback;
		this.closeCallback = closeCallback;
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		openCallback.hideHomeUp();
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		closeCallback.showHomeUp();
	}
}
