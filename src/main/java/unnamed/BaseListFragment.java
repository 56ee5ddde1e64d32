/*
 * Keeps one inflated layout per fragment instance and returns it from each onCreateView, detaching
 * it from its old parent first. Subclasses supply the layout id and wire views in setupViews,
 * which runs on every view creation, including reuse.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class BaseListFragment extends SherlockFragment {
	protected abstract int getLayoutId();

	protected ViewGroup contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(getLayoutId(), null);
		} else {
			ViewGroup v = (ViewGroup) contentView.getParent();
			v.removeView(contentView);
		}

		setupViews();
		return contentView;
	}

	protected abstract void setupViews();

	public final View findView(int id) {
		return contentView.findViewById(id);
	}
}
