/*
 * Caches findViewById results per container in a SparseArray kept as the container's tag, so
 * repeated lookups of an id skip the view-tree search.
 */
package cn.caltevel.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

	/**优化findViewById方法的耗时过长的问题
	 */
	public static <T extends View> T findViewCached(View container, int id) {
		// The container's tag must be unset or already this SparseArray; any other tag object
		// fails the cast.
		SparseArray<View> views = (SparseArray<View>) container.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			container.setTag(views);
		}
		View found = views.get(id);
		// A miss is stored too, but get returns null for it, so the tree is searched again on the
		// next call.
		if (found == null) {
			found = container.findViewById(id);
			views.put(id, found);
		}
		return (T) found;
	}
}
