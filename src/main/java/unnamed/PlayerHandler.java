/*
 * Delivers BackgroundTask results on the handler's thread: what 1 passes the first Varargs item to
 * BackgroundTask.finish, what 2 calls onCancelled, and other values are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler
{
	PlayerHandler()
	{}

	PlayerHandler(byte b) {
		this();
	}
	
	@Override
	public final void handleMessage(Message message) {
		final Varargs varargs = (Varargs) message.obj;
		final BackgroundTask task = varargs.head;
		
        switch (message.what) {
        case 1:
        	BackgroundTask.finish(task, varargs.items[0]);
        	break;
        	
        case 2:
        	task.onCancelled();
        	break;

        default:
        	break;
        }
    }
}
