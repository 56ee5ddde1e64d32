package unnamed;

/**
 * Receives an action picked from a row's popup menu: position is the row, action the menu index.
 */
public interface ItemActionListener {

	public void onItemAction(int position, int action);
}
