package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Pairs a broadcast receiver with its intent filter and a registered flag, and prints both as
 * text.
 */
final class ReceiverRecord {
    final IntentFilter filter;
    final BroadcastReceiver receiver;
    /**
     * Not final, unlike the pair, so it can change after construction; it starts false.
     */
    boolean registered;

    ReceiverRecord(IntentFilter _filter, BroadcastReceiver _receiver) {
        filter = _filter;
        receiver = _receiver;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("Receiver{");
        builder.append(receiver);
        builder.append(" filter=");
        builder.append(filter);
        builder.append("}");
        return builder.toString();
    }
}
