package unnamed;

/**
 * Called when the side menu opens, to hide the action bar's home-as-up indicator.
 */
public interface ActionBarCallback {

	public void hideHomeUp();
}
