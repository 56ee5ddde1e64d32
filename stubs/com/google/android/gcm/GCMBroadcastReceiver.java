// Stand-in for the GCM client library's GCMBroadcastReceiver: hands each GCM intent that reaches it to the
// app's GCMIntentService, as the library does; no push service is reached.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
