package unnamed;

import java.util.List;

/**
 * Appends the pending items to the owner's comments, then refreshes its adapter.
 */
final class AdapterUpdateTask implements Runnable
{
	final CommentFragment owner;
	// Store reference to new data need to be added
	private final List pendingItems;

	AdapterUpdateTask(CommentFragment f, List l)
	{
		owner = f;
		pendingItems = l;
	}

	@Override
	public final void run()
	{
		owner.comments.addAll(pendingItems);
		owner.commentAdapter.notifyDataSetChanged();
	}
}
