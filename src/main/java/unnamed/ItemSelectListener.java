package unnamed;

/**
 * Receives the index of the item picked in a DropdownMenu.
 */
public interface ItemSelectListener {

	public void onItemSelected(int index);
}
