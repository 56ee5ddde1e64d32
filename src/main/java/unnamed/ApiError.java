/*
 * Turns each kind of API failure into a user-facing message taken from the app's string resources.
 * toString looks up a lazily built table that maps the constant's ordinal to a small label, then
 * switches on that label to choose the resource.
 */
package unnamed;

import android.content.res.Resources;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public enum ApiError {
	NETWORK_NO_CONNECTION, 
	NETWORK_TIMED_OUT, 
	NETWORK_ERROR, 
	/**
	 * Gets label 4, which has no case in toString, so its text comes from the default branch, the
	 * same server error message as SERVER_ERROR.
	 */
	NETWORK_INTERRUPTED_BY_USER, 
	SERVER_ERROR, 
	JSON_ERROR, 
	INVALID_TOKEN, 
	UNKNOWN_ERROR;
	
    @Override
    public final String toString()
    {
        // Resources come from the application singleton, so that instance must exist before any
        // error is printed or joined into a string.
        Resources resources = ZibaApp.getInstance().getResources();
        String s;
        // For example, SERVER_ERROR has ordinal 4, the table holds 5 at index 4, and case 5 picks
        // error_server. A slot left at 0 also lands in default.
        switch(ApiError.getErrorOrdinals()[ordinal()]) {
        default:
            s = resources.getString(R.string.error_server);
            break;
        case 1:
            s = resources.getString(R.string.error_no_connection);
            break;
        case 2:
            s = resources.getString(R.string.error_connection_timed_out);
            break;
        case 3:
            s = resources.getString(R.string.error_network);
            break;
        case 5:
            s = resources.getString(R.string.error_server);
            break;
        case 6:
            s = resources.getString(R.string.error_json);
            break;
        case 7:
            s = resources.getString(R.string.error_invalid_session);
            break;
        case 8:
            s = resources.getString(R.string.error);
            break;
        }
        return s;
    }
    /**
     * Null until the first toString call. It is built without locking, so two first calls may each
     * build a table, but both hold the same contents.
     */
    private static int errorOrdinals[];
    private static int[] getErrorOrdinals() {
    	int table[] = errorOrdinals;
        if (table == null)
        {
            table = new int[ApiError.values().length];
            // Each store sits in its own catch of NoSuchFieldError, so a missing constant only
            // leaves its slot at 0 instead of stopping the build.
            try
            {
                table[ApiError.INVALID_TOKEN.ordinal()] = 7;
            }
            catch (NoSuchFieldError ignored) { }
            try
            {
                table[ApiError.JSON_ERROR.ordinal()] = 6;
            }
            catch (NoSuchFieldError ignored) { }
            try
            {
                table[ApiError.NETWORK_ERROR.ordinal()] = 3;
            }
            catch (NoSuchFieldError ignored) { }
            try
            {
                table[ApiError.NETWORK_INTERRUPTED_BY_USER.ordinal()] = 4;
            }
            catch (NoSuchFieldError ignored) { }
            try
            {
                table[ApiError.NETWORK_NO_CONNECTION.ordinal()] = 1;
            }
            catch (NoSuchFieldError ignored) { }
            try
            {
                table[ApiError.NETWORK_TIMED_OUT.ordinal()] = 2;
            }
            catch (NoSuchFieldError ignored) { }
            try
            {
                table[ApiError.SERVER_ERROR.ordinal()] = 5;
            }
            catch (NoSuchFieldError ignored) { }
            try
            {
                table[ApiError.UNKNOWN_ERROR.ordinal()] = 8;
            }
            catch (NoSuchFieldError ignored) { }
            errorOrdinals = table;
            return table;
        }
        return table;
    }
}
