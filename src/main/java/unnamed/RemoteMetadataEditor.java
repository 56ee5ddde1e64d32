/*
 * Forwards metadata edits to an editor object through reflection, returning itself from each put
 * so calls can be chained and ended with apply(). Everything depends on
 * RemoteControlSupport.apisAvailable. When it is false, no methods are looked up and every call
 * does nothing. When it is true, any failure to look up or invoke a method is rethrown as a
 * RuntimeException.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.reflect.Method;

// Wraps RCC.MetadataEditor
public final class RemoteMetadataEditor {
	private Method putStringMethod;
	private Method putBitmapMethod;
	private Method putLongMethod;
	private Method clearMethod;
	private Method applyMethod;
	private Object editor;
	final RemoteControlSupport remote;
	
	private RemoteMetadataEditor(RemoteControlSupport remote, Object editor) {
		this.remote = remote;
		// When the APIs are available, a non-null editor is required and the methods are looked up
		// on its runtime class; otherwise the method fields stay null and are never used.
		if (RemoteControlSupport.apisAvailable) {
			if (editor == null) {
				throw new IllegalArgumentException("Remote Control API's exist, should not be given a null MetadataEditor");
			}
			Class<? extends Object> editorClass = editor.getClass();
			try {
				putStringMethod = editorClass.getMethod("putString", int.class, String.class);
				putBitmapMethod = editorClass.getMethod("putBitmap", int.class, Bitmap.class);
				putLongMethod = editorClass.getMethod("putLong", int.class, long.class);
				clearMethod = editorClass.getMethod("clear");
				applyMethod = editorClass.getMethod("apply");
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		this.editor = editor;
	}

	/**
	 * Package-visible route to the private constructor; the byte argument is ignored.
	 */
	RemoteMetadataEditor(RemoteControlSupport remote, Object editor, byte unused) {
		this(remote, editor);
	}

	/**
	 * Passes the key and value unchanged to the editor's putString.
	 */
	public final RemoteMetadataEditor putString(int key, String value) {
		if (RemoteControlSupport.apisAvailable) {
			try {
				putStringMethod.invoke(this.editor, key, value);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return this;
	}

	public final RemoteMetadataEditor putBitmap(Bitmap b) {
		if (RemoteControlSupport.apisAvailable) {
			try {
				// The bitmap is always stored under the fixed key 100.
				putBitmapMethod.invoke(this.editor, 100, b);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return this;
	}

	public final RemoteMetadataEditor putLong(long v) {
		if (RemoteControlSupport.apisAvailable) {
			try {
				// The long value is always stored under the fixed key 9.
				putLongMethod.invoke(this.editor, 9, v);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return this;
	}

	public final void apply() {
		if (RemoteControlSupport.apisAvailable) {
			try {
				// Invokes the editor's no-argument apply method; it returns nothing, so it ends a
				// chain.
				applyMethod.invoke(this.editor, (Object[]) null);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
	}
}
