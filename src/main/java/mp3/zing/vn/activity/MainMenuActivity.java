/*
 * The sections live in the container R.id.dummy and are kept by the fragment manager under their
 * tags. The side menu sits in a drawer above that container. onSectionSelected detaches the
 * section shown and either attaches the chosen one or creates it through newSection. It then posts
 * MainMenuRefreshTask. SECTION_TAGS, the MenuListener index constants and newSection must agree on
 * every position. Menu setup and refresh are posted to the handler, so they run after the current
 * call has returned.
 */
package mp3.zing.vn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import mp3.zing.vn.R;

import unnamed.ArtistFragment;
import unnamed.BaseSearchActivity;
import unnamed.CategoryFragment;
import unnamed.ChartFragment;
import unnamed.MainMenuDrawerListener;
import unnamed.MainMenuHomeUpOffListener;
import unnamed.MainMenuHomeUpOnListener;
import unnamed.MainMenuInitTask;
import unnamed.MainMenuRefreshTask;
import unnamed.MenuFragment;
import unnamed.MenuListener;
import unnamed.MyMusicFragment;
import unnamed.PlaybarFragment;
import unnamed.RelatedAppsFragment;
import unnamed.SettingFragment;
import unnamed.Top100Fragment;
import unnamed.TopicListFragment;
import unnamed.VideoGenreFragment;
import unnamed.VipFragment;

/**
 * The main screen: the section chosen in the side menu (MenuFragment, in a drawer) above the
 * playbar. Sections are kept by tag and detached while another one shows; my music is the first.
 */
public class MainMenuActivity extends BaseSearchActivity implements MenuListener {
	/**
	 * Tags of the sections, indexed by the MenuListener constants.
	 */
	private static final String[] SECTION_TAGS = { "MyMusicFragment", "CategoryFragment",
			"VideoGenreFragment", "ArtistFragment", "ChartFragment", "Top100Fragment",
			"TopicListFragment", "SettingFragment", "RelatedAppsFragment", "VipFragment" };

	/**
	 * Created with the activity on the main thread, so posted tasks run there after the current
	 * callback.
	 */
	private Handler handler = new Handler();
	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(new MainMenuDrawerListener(new MainMenuHomeUpOffListener(this),
				new MainMenuHomeUpOnListener(this)));
		// Posted rather than run now, so it runs only after onCreate has finished.
		handler.post(new MainMenuInitTask(this));
		// After recreation the fragment manager restores the playbar and sections itself; adding
		// them again would duplicate them.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.pb, new PlaybarFragment()).commit();
			onSectionSelected(MenuListener.MY_MUSIC_INDEX);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent, since this screen can be reused for a later
		// one.
		setIntent(intent);
	}

	public static ActionBar getActionBarOf(MainMenuActivity activity) {
		return activity.getSupportActionBar();
	}

	/**
	 * Puts the side menu into its drawer, once.
	 */
	public static void initMenu(MainMenuActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		// Looked up by tag so a recreated screen doesn't get a second menu.
		if (fm.findFragmentByTag("MenuFragment") == null) {
			fm.beginTransaction().add(R.id.menu_frame, MenuFragment.newInstance(), "MenuFragment").commit();
		}
	}

	/**
	 * Closes the side menu so the newly chosen section shows.
	 */
	public void refreshMenu() {
		drawerLayout.closeDrawer(GravityCompat.START);
	}

	@Override
	public void onSectionSelected(byte position) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment current = fm.findFragmentById(R.id.dummy);
		// Position must be 0 to 9; any other value throws here.
		Fragment section = fm.findFragmentByTag(SECTION_TAGS[position]);
		// Example: with my music shown, choosing the chart finds no tagged fragment, so my music
		// is detached and a ChartFragment is added. Choosing my music again finds it detached, so
		// it is reattached. Choosing the shown section changes nothing.
		if (section == null || section != current) {
			FragmentTransaction ft = fm.beginTransaction();
			if (current != null) {
				// Detaching keeps the fragment and its tag in the manager, so a later selection
				// reattaches it instead of building a new one.
				ft.detach(current);
			}
			if (section == null) {
				ft.add(R.id.dummy, newSection(position), SECTION_TAGS[position]);
			} else {
				ft.attach(section);
			}
			ft.commit();
		}
		// Posted even when the section didn't change.
		handler.post(new MainMenuRefreshTask(this));
	}

	private static Fragment newSection(byte position) {
		switch (position) {
		case MenuListener.ALBUM_INDEX:
			return new CategoryFragment();
		case MenuListener.VIDEO_INDEX:
			return new VideoGenreFragment();
		case MenuListener.ARTIST_INDEX:
			return new ArtistFragment();
		case MenuListener.CHART_INDEX:
			return new ChartFragment();
		case MenuListener.TOP100_INDEX:
			return new Top100Fragment();
		case MenuListener.TOPIC_INDEX:
			return new TopicListFragment();
		case MenuListener.SETTING_INDEX:
			return new SettingFragment();
		case MenuListener.APPS_INDEX:
			return new RelatedAppsFragment();
		case MenuListener.VIP_INDEX:
			return new VipFragment();
		default:
			// Covers MY_MUSIC_INDEX and every position not listed above.
			return new MyMusicFragment();
		}
	}

	/**
	 * Home opens or closes the side menu instead of returning to this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// Home toggles the drawer and consumes the event.
		if (menuitem.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				drawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return super.onOptionsItemSelected(menuitem);
	}
}
