/*
 * Orders share targets so entries from the package com.facebook.katana come first, and all others
 * follow by their loaded label in case-sensitive String.compareTo order; for example, labels Gmail
 * and Mail put Gmail first.
 */
package unnamed;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

import mp3.zing.vn.activity.ShareActivity;

public final class ShareAppComparator implements Comparator{
	final ShareActivity activity;

	public ShareAppComparator(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	
	@Override
	public final int compare(Object obj, Object obj1)
    {
        ResolveInfo resolveinfo = (ResolveInfo)obj;
        ResolveInfo resolveinfo1 = (ResolveInfo)obj1;
        int i;
        // Integer.MIN_VALUE and Integer.MAX_VALUE act only as negative and positive results; two
        // entries from that package compare equal.
        if("com.facebook.katana".equals(resolveinfo.activityInfo.packageName))
            if("com.facebook.katana".equals(resolveinfo1.activityInfo.packageName))
                i = 0;
            else
                i = 0x80000000;
        else
        if("com.facebook.katana".equals(resolveinfo1.activityInfo.packageName))
            i = 0x7fffffff;
        else
            i = resolveinfo.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString().compareTo(resolveinfo1.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        return i;
    }
}
