/*
 * Registers and unregisters a remote control client with AudioManager through reflection, so the
 * class still loads on platforms without that API. The static block resolves both methods once; if
 * any lookup fails, available stays false and both calls do nothing.
 */
package unnamed;

import android.media.AudioManager;

import java.lang.reflect.Method;

public class RemoteControlRegistrar {
	private static boolean available;

	private static Method registerMethod;
    private static Method unregisterMethod;

	static {
		available = false;
		try {
			ClassLoader loader = RemoteControlRegistrar.class.getClassLoader();
            // The parameter type for both lookups comes from RemoteControlSupport.loadClientClass;
            // a ClassNotFoundException there also leaves the registrar unavailable.
            Class<?> remoteControlClass = RemoteControlSupport.loadClientClass(loader);
			registerMethod = AudioManager.class.getMethod("registerRemoteControlClient", remoteControlClass);
			unregisterMethod = AudioManager.class.getMethod("unregisterRemoteControlClient", remoteControlClass);
			available = true;			
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
		}
	}

	public static void register(AudioManager mAudioManager, RemoteControlSupport target) {
		if (available) {
			try {
				// Any failure of the reflective call is caught here and goes no further, so the
				// caller never sees a registration error.
				registerMethod.invoke(mAudioManager, target.getClient());
			} catch (Exception e) {
				String message = e.getMessage();
			}
		}
	}

	public static void unregister(AudioManager mAudioManager, RemoteControlSupport target) {
		if (available) {
			try {
				unregisterMethod.invoke(mAudioManager, target.getClient());
			} catch (Exception e) {
				String message = e.getMessage();
			}
		}
	}
}
