/*
 * Runs one API call on a background thread and hands the result to the observers of
 * RequestManager. fetchResponse first tries local stores for lyric and song-detail requests.
 * Otherwise it checks connectivity, opens an HTTP connection with 15-second timeouts, lets
 * RequestManager.performRequest do the exchange, and writes successful lyric and song-detail
 * results back through the content provider. onPostExecute frees this task's slot in the manager's
 * pending map, which is keyed by URL, starts the next queued task while fewer than three are
 * pending, then notifies observers. requeue puts a fresh copy of the task in the queue, because an
 * AsyncTask can execute only once.
 */
package unnamed;

import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

import org.apache.http.conn.ConnectTimeoutException;

final class ApiRequestTask extends AsyncTask {
    /**
     * The endpoint to open, and also the key of this task in manager.pendingRequests, so tasks
     * with the same URL share one entry.
     */
    String url;
    /**
     * Kept in a field rather than a local so that requeue, called from another thread, can
     * disconnect a request that is in progress.
     */
    HttpURLConnection connection;
    /**
     * Stays null when the public constructor is used; only requeue's copy passes it on.
     */
    Map<String, String> params;
    ApiRequest request;
    final RequestManager manager;

    /**
     * Leaves params null, so the query string is whatever RequestManager.toQueryString makes of
     * null.
     */
    public ApiRequestTask(RequestManager requestmanager, String s, ApiRequest apirequest)
    {
        super();
        manager = requestmanager;
        url = s;
        request = apirequest;
    }

    /**
     * Used only by requeue to copy every input, including params, into a new task.
     */
    private ApiRequestTask(RequestManager requestmanager, String s, ApiRequest apirequest, Map map)
    {
        super();
        manager = requestmanager;
        url = s;
        params = map;
        request = apirequest;
    }

    @Override
	protected final Object doInBackground(Object... params)
    {
        // The varargs are ignored; all inputs come from the fields set in the constructor.
        return fetchResponse();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Runs on the main thread, so the manager's map and queue are changed here without any
        // locking of their own.
        ApiResponse apiresponse = (ApiResponse)obj;
        manager.pendingRequests.remove(url);
        // This caps concurrent tasks at three. For example, with three running, one finishes and
        // leaves two, so one queued task is polled and started, making three again.
        if(manager.pendingRequests.size() < 3)
        {
            ApiRequestTask apirequesttask = (ApiRequestTask)manager.requestQueue.poll();
            if(apirequesttask != null)
            {
                manager.pendingRequests.put(apirequesttask.url, apirequesttask);
                // From Honeycomb on, plain execute runs tasks one at a time on a single background
                // thread, so the thread pool executor is named to let queued tasks run in
                // parallel.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    apirequesttask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {
                        null
                    });
                else
                    apirequesttask.execute(new Void[] {
                        null
                    });
            }
        }
        manager.setChanged();
        // Observers receive the response whether it carries data or an error. Each response holds
        // its request, so observers can tell which call it answers.
        manager.notifyObservers(apiresponse);
    }

    /**
     * Disconnecting first ends any blocked connect or read, and cancel(true) interrupts the
     * worker. AsyncTask runs onCancelled instead of onPostExecute for a cancelled task. The copy
     * only waits in requestQueue and starts when some task's onPostExecute polls it.
     */
    public final void requeue()
    {
        if(connection != null)
            connection.disconnect();
        cancel(true);
        manager.requestQueue.add(new ApiRequestTask(manager, url, request, params));
    }

    private ApiResponse fetchResponse()
    {
        ApiResponse apiresponse = null;
        // Label 14 is GET_SONG_LYRIC and 28 is GET_LOCAL_SONG_INFO. All other methods skip the
        // local lookup and go straight to the network.
        switch(ApiRequestTask.getApiMethodOrdinals()[request.method.ordinal()]) {
        default:
            break;
        case 14:
            // The lyric cache is keyed by request.data as text, the same key used when a fetched
            // lyric is stored below.
            String cachedLyric = LyricDb.getLyric(request.data.toString());
            if(cachedLyric != null)
            {
                apiresponse = new ApiResponse();
                apiresponse.data = cachedLyric;
                apiresponse.request = request;
            }
            break;
        case 28:
            apiresponse = SongDetailLoader.getSongDetail(String.valueOf(request.data));
            // A null result means no local detail was found, so the request falls through to the
            // network.
            if (apiresponse != null)
            {
            	apiresponse.request = request;
            }
            break;
        }
        if(apiresponse == null)
        {
            NetworkInfo networkinfo = null;
            // The connectivity service is fetched once and stored on the shared manager, so later
            // tasks reuse it.
            if(manager.connectivityManager == null)
                manager.connectivityManager = (ConnectivityManager)ZibaApp.getInstance().getSystemService("connectivity");
            if(manager.connectivityManager != null)
                networkinfo = manager.connectivityManager.getActiveNetworkInfo();
            // No network, or no way to ask, gives NETWORK_NO_CONNECTION without opening any
            // connection.
            if(manager.connectivityManager == null || networkinfo == null || !networkinfo.isConnectedOrConnecting())
                return buildErrorResponse(ApiError.NETWORK_NO_CONNECTION);
            try
            {
            	connection = (HttpURLConnection)(new URL(url)).openConnection();
                // Both limits are 15000 ms, that is 15 seconds for the connect and 15 seconds for
                // each blocking read.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoInput(true);
                apiresponse = RequestManager.performRequest(connection, RequestManager.toQueryString(params), request);
                // Only responses with no error are written to local storage, so failed calls leave
                // any earlier cached row as it was.
                if(apiresponse != null && apiresponse.error == null) {
                    switch(ApiRequestTask.getApiMethodOrdinals()[request.method.ordinal()]) {
                    default:
                        break;
                    case 14:
                        // A null lyric is stored as an empty string, so the row is written with a
                        // value rather than null.
                        String lyric = (String) apiresponse.data;
                        if(lyric == null)
                            lyric = "";
                        // String.valueOf gives the same text as the toString used for the cache
                        // lookup above, so a stored lyric can be found again by the same song id.
                        String songId = String.valueOf(request.data);
                        ContentValues values = new ContentValues();
                        values.put("_id", songId);
                        values.put("lyric", lyric);
                        ZibaApp.getAppContext().getContentResolver().insert(ZingMp3ContentProvider.lyricsUri, values);
                        break;

                    case 28:
                        // The song-detail response carries the song object in data and its lyric
                        // separately in the extras bundle.
                        ZingMp3 song = (ZingMp3)apiresponse.data;
                        String songLyric = apiresponse.extras.getString("lyric");
                        if(songLyric == null)
                            songLyric = "";
                        String id = String.valueOf(request.data);
                        ContentValues cv = new ContentValues();
                        cv.put("_id", id);
                        cv.put("zid", song.getZid());
                        cv.put("artist", song.getArtist());
                        cv.put("artist_id", song.getArtistId());
                        cv.put("artist_thumb", song.getArtistThumb());
                        cv.put("album_id", song.getAlbumId());
                        cv.put("album", song.getAlbum());
                        cv.put("album_id", song.getAlbumId());
                        cv.put("album_thumb", song.getThumbnailUrl());
                        cv.put("lyric", songLyric);
                        // Written under the song id from request.data, which is the TEXT primary
                        // key of the local song info table.
                        ZibaApp.getAppContext().getContentResolver().insert(ZingMp3ContentProvider.localSongInfoUri, cv);
                        break;
                    }
                }

                // An INVALID_TOKEN response ends the user session, and the response itself is
                // still returned to observers.
                if(apiresponse.error == ApiError.INVALID_TOKEN)
                    UserSession.logout();
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                new StringBuilder("method ").append(request.method.name()).append(" FileNotFoundException = ").append(filenotfoundexception.toString());
                // HttpURLConnection throws FileNotFoundException when the server answers with an
                // error status, so this is reported as SERVER_ERROR. Unlike the branches below, it
                // assigns rather than returns and reaches the final return.
                apiresponse = buildErrorResponse(ApiError.SERVER_ERROR);
            }
            catch(SocketTimeoutException sockettimeoutexception)
            {
                // FileNotFoundException and SocketTimeoutException are subtypes of IOException, so
                // their catches must come before the IOException catch or the code does not
                // compile.
                return buildErrorResponse(ApiError.NETWORK_TIMED_OUT);
            }
            catch(ConnectTimeoutException connecttimeoutexception)
            {
                // ConnectTimeoutException is also an IOException, so it has to sit above the
                // general IOException catch to be reported as a timeout.
                return buildErrorResponse(ApiError.NETWORK_TIMED_OUT);
            }
            catch(IOException ioexception)
            {
                new StringBuilder("method ").append(request.method.name()).append(" IOException = ").append(ioexception.toString());
                return buildErrorResponse(ApiError.SERVER_ERROR);
            }
            catch(IllegalStateException illegalstateexception)
            {
                new StringBuilder("method ").append(request.method.name()).append(" IllegalStateException = ").append(illegalstateexception.toString());
                // An IllegalStateException during the exchange is reported as a parse failure,
                // JSON_ERROR.
                return buildErrorResponse(ApiError.JSON_ERROR);
            }
            finally
            {
                // Runs on every exit from the try, including the early returns in the catch
                // blocks, so each path releases the connection.
                if(connection != null)
                    connection.disconnect();
            }
        }
        return apiresponse;
    }

    private ApiResponse buildErrorResponse(ApiError apierror)
    {
        // Leaves data and extras null. Observers should check error before reading them.
        ApiResponse apiresponse = new ApiResponse();
        apiresponse.error = apierror;
        apiresponse.request = request;
        return apiresponse;
    }

    // Maps each ApiMethod ordinal to a fixed switch label
    private static int[] getApiMethodOrdinals()
    {
        // Only labels 14 and 28 are used in fetchResponse. A method missing from the table keeps
        // label 0 and takes the default branch.
        int table[] = apiMethodOrdinals;
        if(table == null)
        {
            table = new int[ApiMethod.values().length];
            try
            {
                table[ApiMethod.ACTIVATE_VIP.ordinal()] = 46;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.ADD_TO_FAV.ordinal()] = 38;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.ADD_TO_NEW_PLAYLIST.ordinal()] = 41;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.ADD_TO_PLAYLIST.ordinal()] = 40;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ALBUM_COMMENT.ordinal()] = 12;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ALBUM_INFO.ordinal()] = 11;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ALBUM_SONG.ordinal()] = 13;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ALBUM_SUGGESTION.ordinal()] = 10;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ARTIST_ALBUM.ordinal()] = 22;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ARTIST_INFO.ordinal()] = 20;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ARTIST_OFF_INFO.ordinal()] = 45;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ARTIST_SONG.ordinal()] = 21;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_ARTIST_VIDEO.ordinal()] = 23;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_CHART_ALBUM.ordinal()] = 18;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_CHART_INFO.ordinal()] = 16;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_CHART_SONG.ordinal()] = 17;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_CHART_VIDEO.ordinal()] = 19;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_FAV_ALBUMS.ordinal()] = 29;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_FAV_SONGS.ordinal()] = 30;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_FAV_VIDEOS.ordinal()] = 31;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_LIST_ALBUM.ordinal()] = 3;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_LIST_ARTIST.ordinal()] = 4;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_LIST_TOPIC.ordinal()] = 35;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_LIST_VIDEO.ordinal()] = 5;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_LOCAL_SONG_INFO.ordinal()] = 28;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_MY_PLAYLISTS.ordinal()] = 32;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_MY_UPLOAD_SONGS.ordinal()] = 33;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_RELATED_APPS.ordinal()] = 42;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_SEARCH_SUGGESTION.ordinal()] = 27;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_SONG_INFO.ordinal()] = 15;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_SONG_LYRIC.ordinal()] = 14;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_TOP_100.ordinal()] = 34;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_VERSION_APP.ordinal()] = 43;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_VIDEO_COMMENT.ordinal()] = 6;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_VIDEO_INFO.ordinal()] = 9;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.GET_VIDEO_SUGGESTION.ordinal()] = 8;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.LIKE.ordinal()] = 36;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.LOG_IN.ordinal()] = 1;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.LOG_IN_WITH_FACEBOOK.ordinal()] = 2;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.POST_COMMENT.ordinal()] = 7;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.REGISTER_GCM.ordinal()] = 44;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.REMOVE_FROM_FAV.ordinal()] = 39;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.SEARCH_ALBUM.ordinal()] = 25;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.SEARCH_SONG.ordinal()] = 24;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.SEARCH_VIDEO.ordinal()] = 26;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.TRACK_PLAY.ordinal()] = 47;
            }
            catch(NoSuchFieldError ignored) { }
            try
            {
                table[ApiMethod.UNLIKE.ordinal()] = 37;
            }
            catch(NoSuchFieldError ignored) { }
            apiMethodOrdinals = table;
        }
        return table;
    }

    /**
     * Cached after the first build, and built without locking in the same way as the table in
     * ApiError.
     */
    private static int apiMethodOrdinals[];
}
