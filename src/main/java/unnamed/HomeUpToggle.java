package unnamed;

/**
 * Called when the side menu closes, to show the action bar's home-as-up indicator again.
 */
public interface HomeUpToggle {

	public void showHomeUp();
}
