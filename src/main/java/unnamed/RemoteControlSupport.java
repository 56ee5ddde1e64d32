package unnamed;

import android.app.PendingIntent;

import java.lang.reflect.Method;

/**
 * Wraps android.media.RemoteControlClient through reflection, so lock-screen and Bluetooth
 * controls work where the class exists and every call is a no-op where it does not.
 */
public final class RemoteControlSupport {
	/**
	 * True once the client class and its methods resolve.
	 */
	public static boolean apisAvailable;

	private static Class<?> clientClass;
	private static Method editMetadataMethod;
	private static Method setPlaybackStateMethod;
	private static Method setTransportControlFlagsMethod;

	static {
		apisAvailable = false;
		try {
			clientClass = loadClientClass(RemoteControlSupport.class.getClassLoader());
			editMetadataMethod = clientClass.getMethod("editMetadata", boolean.class);
			setPlaybackStateMethod = clientClass.getMethod("setPlaybackState", int.class);
			setTransportControlFlagsMethod = clientClass.getMethod("setTransportControlFlags", int.class);
			apisAvailable = true;
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		}
	}

	private Object client;

	public static Class<?> loadClientClass(ClassLoader loader) throws ClassNotFoundException {
		return loader.loadClass("android.media.RemoteControlClient");
	}

	/**
	 * The intent is the one media buttons are sent with.
	 */
	public RemoteControlSupport(PendingIntent mediaButtonIntent) {
		if (apisAvailable) {
			try {
				client = clientClass.getConstructor(PendingIntent.class).newInstance(mediaButtonIntent);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Offers previous, play, play/pause, pause, stop and next.
	 */
	public final void initialize() {
		// FLAG_KEY_MEDIA_PREVIOUS 1, PLAY 4, PLAY_PAUSE 8, PAUSE 16, STOP 32, NEXT 128
		invoke(setTransportControlFlagsMethod, Integer.valueOf(1 | 4 | 8 | 16 | 32 | 128));
	}

	/**
	 * 1 stopped, 2 paused, 3 playing.
	 */
	public final void setPlaybackState(int state) {
		invoke(setPlaybackStateMethod, Integer.valueOf(state));
	}

	public final RemoteMetadataEditor editMetadata(boolean startEmpty) {
		Object editor = apisAvailable ? invoke(editMetadataMethod, Boolean.valueOf(startEmpty)) : null;
		return new RemoteMetadataEditor(this, editor, (byte) 0);
	}

	public final Object getClient() {
		return client;
	}

	private Object invoke(Method method, Object argument) {
		if (apisAvailable) {
			try {
				return method.invoke(client, argument);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return null;
	}
}
