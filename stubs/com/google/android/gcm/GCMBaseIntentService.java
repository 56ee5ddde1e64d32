// Stand-in for the GCM client library's GCMBaseIntentService: hands each delivered intent to the callback
// that its subclass overrides, by the intent's action; no push service is reached.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            if (intent.getStringExtra("error") != null) {
                String error = intent.getStringExtra("error");
                // In this stub every registration error goes to onRecoverableError, then on to
                // onError when it returns true. The GCM library asks onRecoverableError only for
                // SERVICE_NOT_AVAILABLE, retrying on true, and sends other errors straight to
                // onError.
                if (!onRecoverableError(context, error))
                    return;
                onError(context, error);
            } else if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(context, intent.getStringExtra("unregistered"));
            } else {
                onRegistered(context, intent.getStringExtra("registration_id"));
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type")))
                onDeletedMessages(context, intent.getIntExtra("total_deleted", 0));
            else
                onMessage(context, intent);
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    public abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
