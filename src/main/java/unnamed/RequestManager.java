/*
 * Turns app actions such as browsing albums, songs, videos, charts and artists, searching, logging
 * in, and library or social actions into API URLs. Each call starts as an asynchronous
 * ApiRequestTask, and a single lazily created instance, which is also an Observable, does the
 * dispatching. Most public methods pack their arguments into a JSONObject, format its JSON text
 * into a URL template, and tag an ApiRequest with a method code and often an id before handing
 * both to executeRequest. executeRequest keys running tasks by full URL in pendingRequests, so a
 * URL already present is not started a second time. The static performRequest does the HTTP
 * exchange on a connection it is given and turns the reply into an ApiResponse that carries its
 * originating request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import mp3.zing.vn.ZibaApp;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager extends Observable{

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to threads that read the field without taking the lock.
     */
    private static volatile RequestManager instance = null;

    /**
     * Lazily creates the one manager. The first unsynchronized test keeps later calls lock-free.
     * The second test, inside the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static RequestManager getInstance(){
        if(instance == null){
            synchronized (RequestManager.class){
                if(instance == null){
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    private final int maxRetries = 3;
    private final int timeoutMs = 15000;

    /**
     * Tasks keyed by their exact request URL. executeRequest reads it to skip a request whose URL
     * is still present, so two URLs that differ in any character, even parameter order inside the
     * JSON, count as different requests.
     */
    LinkedHashMap<String, ApiRequestTask> pendingRequests;
    Queue<ApiRequestTask> requestQueue;
    ConnectivityManager connectivityManager;

    /**
     * Private so that instances come only from getInstance. The map is handed this manager, and
     * the connectivity service is looked up through the application singleton, so that singleton
     * has to exist before the first getInstance call.
     */
    private RequestManager(){
        pendingRequests = new LruResourceMap(this);
        requestQueue = new ConcurrentLinkedQueue<ApiRequestTask>();
        connectivityManager = (ConnectivityManager) ZibaApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Suppresses the lint warning for executeOnExecutor, which exists only from Honeycomb on. The
     * SDK_INT check below keeps older platforms off that call at run time.
     */
    @SuppressLint("NewApi")
    private void executeRequest(String url, ApiRequest request){
        // Deduplicates by URL. When a task for the same URL is already in the map, the new
        // ApiRequest is dropped and its method code and data never reach a task. Example: two
        // getSongLyric calls for one id, made before the first entry leaves the map, start a
        // single task.
        ApiRequestTask requestTask = pendingRequests.get(url);
        if(requestTask == null){
            ApiRequestTask task = new ApiRequestTask(this, url, request);
            // The entry goes in before the task starts, so a call made while the task runs already
            // finds it.
            pendingRequests.put(url, task);
            // From Honeycomb on, plain execute() runs tasks one after another on a serial
            // executor. The thread pool is chosen so that several API calls can be in flight at
            // once.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        }
    }

    /**
     * Sends the request as POST when a body is given, otherwise as GET,
     * and wraps the reply; any status other than 200/201 yields a server error response.
     */
    static ApiResponse performRequest(HttpURLConnection connection, String postData, ApiRequest request) throws IOException {
        // Any non-null body, even an empty string, switches the call to POST. setDoOutput must be
        // set before getOutputStream is requested, or the connection refuses to give a stream.
        if (postData != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream stream = new BufferedOutputStream(connection.getOutputStream());
            // getBytes() without a charset uses the platform default encoding for the body.
            stream.write(postData.getBytes());
            stream.flush();
            // Closing the stream completes the body before getResponseCode waits for the reply.
            stream.close();
        } else {
            connection.setRequestMethod("GET");
        }
        // getResponseCode sends the request if it has not gone out yet, and for the GET branch
        // this is the call that performs the exchange.
        int responseCode = connection.getResponseCode();
        ApiResponse response;
        // Example: a 204 or 304 reply is treated like a 500. The input stream is never read, and
        // only the request and SERVER_ERROR are filled in.
        if (responseCode != 200 && responseCode != 201) {
            response = new ApiResponse();
            response.request = request;
            response.error = ApiError.SERVER_ERROR;
        } else {
            // The parser consumes the stream. If it returns null, this method returns null too, so
            // callers must handle a missing response as well as an error response.
            response = ResponseParser.parseResponse(new BufferedInputStream(connection.getInputStream()), request);
            if (response != null) {
                // Attaching the request after parsing lets whoever receives the response read its
                // ApiMethod and data to tell which call it answers.
                response.request = request;
            }
        }
        return response;
    }

    /**
     * Public, so that ApiRequestTask can mark the manager changed before notifying observers.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Takes a raw Map so that untyped maps can be passed. buildQueryString still casts each key
     * and value to String, so a non-String entry throws ClassCastException there.
     */
    static String toQueryString(Map map){
        return buildQueryString(map);
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order. Only the
     * values are URL-encoded as UTF-8, where a space becomes '+', and keys are used as given.
     * Example: {q: "a b", n: "2"}, iterated in that order, gives "q=a+b&n=2". A null map returns
     * null.
     */
    private static String buildQueryString(Map<String, String> map){
        if (map != null) {
            String data = "";
            for (Iterator<String> i = map.keySet().iterator(); i.hasNext();) {
                String mKey = (String) i.next();
                String mVal = (String) map.get(mKey);
                try {
                    // If the encoding is rejected, the exception is printed and the unencoded
                    // value is appended instead.
                    mVal = URLEncoder.encode(mVal, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                data = data + mKey + "=" + mVal + "&";
            }
            // Removes the '&' appended after the last pair.
            data = data.substring(0, data.length() - 1);
            return data;
        }
        return null;
    }


    //========================Album===============================

    public final int getAlbumList(int id, SortOrder sort, int pageIndex){
        // The list and detail requests below follow the same steps. The arguments go into a
        // JSONObject, its JSON text is inserted into the template's %s without further URL
        // encoding, and AppUtils.hashArgs of that same object becomes the id that is stored in
        // request.data and returned. sort must be non-null here because toString is called on it.
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("sort", sort.toString());
            params.put("start", pageIndex);
            // Page size is fixed at 15, and pageIndex is sent unchanged as start.
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is hashed from the same object that builds the URL, so identical arguments give
        // the same id, just as executeRequest treats identical URLs as one request.
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.PLAYLIST_BY_GENRE_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_LIST_ALBUM);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Fetches up to 200 entries from start 0 in one call. The session token is added only when the
     * is_vip flag is set, so VIP and non-VIP calls for one album produce different URLs and
     * different ids.
     */
    public final int getAlbumSongs(String id){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", 0);
            params.put("length", 200);
            if(PrefsStore.getFlag("is_vip"))
                params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.PLAYLIST_SONGS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ALBUM_SONG);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Adds the token whenever UserSession reports a login, a different condition from the is_vip
     * flag used for the song lists.
     */
    public final int getAlbumInfo(String id){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            if(UserSession.isLoggedIn())
                params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ALBUM_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ALBUM_INFO);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Same page layout as getAlbumComments. The two differ only in template and method code, so
     * their ids for the same album and page are equal.
     */
    public final int getAlbumSuggestions(String id, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ALBUM_SUGGEST_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ALBUM_SUGGESTION);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    public final int getAlbumComments(String id, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ALBUM_COMMENTS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ALBUM_COMMENT);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //==========================Song==============================

    public final void getSongInfo(String id){
        // Returns nothing. The song id itself, not a hash, is stored in request.data, so the
        // result is recognized by that id.
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            if(UserSession.isLoggedIn())
                params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no token the URL depends on the id alone, so repeated calls for one song collapse
        // into one task while it is pending.
        String url = String.format(ApiUrls.SONG_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_SONG_INFO);
        request.data = id;
        executeRequest(url, request);
    }

    /**
     * Like getSongInfo but never sends a token, and the reply is keyed by the song id in
     * request.data.
     */
    public final void getSongLyric(String id){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.LYRICS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_SONG_LYRIC);
        request.data = id;
        executeRequest(url, request );
    }


    //==========================Video====================================

    public final int getVideoList(int id, SortOrder sort, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            // sort must be non-null here, unlike in getArtistList, which skips a null sort.
            params.put("sort", sort.toString());
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.VIDEO_BY_GENRE_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_LIST_VIDEO);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Same token rule as getAlbumInfo, and unlike getSongInfo it returns the hashed id.
     */
    public final int getVideoInfo(String id){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            if(UserSession.isLoggedIn())
                params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.VIDEO_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_VIDEO_INFO);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * getVideoComments and getVideoSuggestions build identical params, so for the same video and
     * page they return the same id even though their URLs differ.
     */
    public final int getVideoComments(String id, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.VIDEO_COMMENTS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_VIDEO_COMMENT);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    public final int getVideoSuggestions(String id, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.VIDEO_SUGGEST_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_VIDEO_SUGGESTION);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //=========================Chart==================================

    public final int getChartInfo(){
        // There are no parameters. The id is the hash of the template string itself, so every call
        // returns the same value.
        int rq = AppUtils.hashArgs(ApiUrls.CHARTS_LIST_URL);
        String url = ApiUrls.CHARTS_LIST_URL;
        ApiRequest request = new ApiRequest(ApiMethod.GET_CHART_INFO);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Songs use a page of 40 and add the token only for VIP accounts.
     */
    public final int getChartSongs(int id, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", pageIndex);
            params.put("length", 40);
            if(PrefsStore.getFlag("is_vip")){
                params.put("token", PrefsStore.getString2("session", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.CHART_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_CHART_SONG);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * For the same id and page this builds the same URL as getChartVideos, and as getChartSongs
     * when no token is added. While one of them is pending in pendingRequests, a call to another
     * with those arguments is not started, and its method code is dropped.
     */
    public final int getChartAlbums(int id, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", pageIndex);
            params.put("length", 40);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.CHART_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_CHART_ALBUM);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    public final int getChartVideos(int id, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("start", pageIndex);
            params.put("length", 40);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.CHART_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_CHART_VIDEO);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //==========================Artist========================================

    public final int getArtistList(int id, SortOrder sort, int pageIndex, String filter){
        // sort and filter are optional here, and a null leaves its key out. The filter is
        // Uri-encoded before it goes into the JSON. Example: filter "a b" is stored as "a%20b".
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            if(sort != null)
                params.put("sort", sort.toString());
            params.put("start", pageIndex);
            params.put("length", 15);
            if(filter != null)
                params.put("filter", Uri.encode(filter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ARTIST_BY_GENRE_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_LIST_ARTIST);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * A non-empty aid wins. Otherwise the alias is Uri-encoded and sent as name. Example: aid ""
     * and alias "A B" gives name "A%20B". A null aid counts as empty for TextUtils.isEmpty.
     */
    public final int getArtistInfo(String aid, String alias){
        JSONObject params = new JSONObject();
        try {
            if(!TextUtils.isEmpty(aid))
                params.put("id", aid);
            else
                params.put("name", Uri.encode(alias));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ARTIST_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ARTIST_INFO);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Same id-or-name choice as getArtistInfo, with the token added only for VIP accounts.
     */
    public final int getArtistSongs(String aid, String alias, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            if(!TextUtils.isEmpty(aid))
                params.put("id", aid);
            else
                params.put("name", Uri.encode(alias));
            params.put("start", pageIndex);
            params.put("length", 15);
            if(PrefsStore.getFlag("is_vip")){
                params.put("token", PrefsStore.getString2("session", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ARTIST_SONGS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ARTIST_SONG);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Same id-or-name choice, without any token, 15 per page.
     */
    public final int getArtistVideos(String aid, String alias, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            if(!TextUtils.isEmpty(aid))
                params.put("id", aid);
            else
                params.put("name", Uri.encode(alias));
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ARTIST_VIDEOS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ARTIST_VIDEO);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    public final int getArtistAlbums(String aid, String alias, int pageIndex){
        JSONObject params = new JSONObject();
        try {
            if(!TextUtils.isEmpty(aid))
                params.put("id", aid);
            else
                params.put("name", Uri.encode(alias));
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.ARTIST_ALBUMS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ARTIST_ALBUM);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //=======================Search===============================

    public final int search(int type, SortOrder sort, String query, int pageIndex){
        // The query is Uri-encoded before it goes into the JSON, so a space reaches the URL as %20
        // inside the JSON text.
        String _query = Uri.encode(query);
        JSONObject params = new JSONObject();
        try {
            params.put("q", _query);
            params.put("sort", sort.toString());
            params.put("start", pageIndex);
            params.put("length", 15);
            if(PrefsStore.getFlag("is_vip"))
                params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        // type picks both the URL category and the method code. 3 gives video with SEARCH_VIDEO, 1
        // gives playlist with SEARCH_ALBUM, and any other value, 0 included, falls back to song
        // with SEARCH_SONG. The id hashes only params, so searches of different types with the
        // same query, sort and page return the same id.
        String category = "song";
        ApiMethod method = ApiMethod.SEARCH_SONG;
        if(type == 3){
            category = "video";
            method = ApiMethod.SEARCH_VIDEO;
        }else if(type == 1){
            category = "playlist";
            method = ApiMethod.SEARCH_ALBUM;
        }
        // This template takes two arguments, the category first and then the JSON.
        String url = String.format(ApiUrls.SEARCH_URL, category, params.toString());
        ApiRequest request = new ApiRequest(method);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //==================Search Suggestion=========================

    public final int getSearchSuggestion(String query){
        // The query is encoded once, and that encoded form is both hashed for the id and placed
        // directly after term=, with no JSON wrapping.
        String _query = Uri.encode(query);
        int rq = AppUtils.hashArgs(_query);
        String url = String.format("http://music.example/suggest/search?term=%s", _query);
        ApiRequest request = new ApiRequest(ApiMethod.GET_SEARCH_SUGGESTION);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //====================Get song info for local song===============

    public final void getLocalSongInfo(String path, String title, String artists){
        // request.data carries the local file path instead of an id, and nothing is returned, so
        // the reply is tied to the file through its request. Title and artist are Uri-encoded
        // first.
        String _title = Uri.encode(title);
        String _artists = Uri.encode(artists);
        JSONObject params = new JSONObject();
        try {
            params.put("title", _title);
            params.put("artist", _artists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.SYNC_SONG_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_LOCAL_SONG_INFO);
        request.data = path;
        executeRequest(url, request);
    }


    //=========================Authenticate====================================

    public final int logIn(String name, String pass){
        // The user name and password are each Uri-encoded and sent together with the device id
        // from Dimens, all inside the JSON in the URL.
        String _name = Uri.encode(name);
        JSONObject params = new JSONObject();
        try {
            params.put("user", _name);
            params.put("pwd", Uri.encode(pass));
            params.put("device_id", Dimens.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.USER_TOKEN_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.LOG_IN);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //======================My library======================================

    public final int getFavAlbums(int pageIndex){
        // The token is always sent here, whatever the login or VIP state. In org.json, put with a
        // null value removes the key, so if getString2 returns null the token key is simply
        // absent.
        JSONObject params = new JSONObject();
        try {
            params.put("token", PrefsStore.getString2("session", null));
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        // MY_URL takes a section name first and the JSON second. The other library calls reuse it
        // with their own section names.
        String url = String.format(ApiUrls.MY_URL, "favouriteplaylist", params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_FAV_ALBUMS);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    public final int getFavSongs(int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("token", PrefsStore.getString2("session", null));
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.MY_URL, "favouritesong", params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_FAV_SONGS);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    public final int getFavVideos(int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("token", PrefsStore.getString2("session", null));
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.MY_URL, "favouritevideo", params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_FAV_VIDEOS);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * Unlike the other library lists, the page size comes from the caller instead of being fixed
     * at 15.
     */
    public final int getMyPlaylists(int pageIndex, int size){
        JSONObject params = new JSONObject();
        try {
            params.put("token", PrefsStore.getString2("session", null));
            params.put("start", pageIndex);
            params.put("length", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.MY_URL, "playlist", params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_MY_PLAYLISTS);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    public final int getMyUploadSongs(int pageIndex){
        JSONObject params = new JSONObject();
        try {
            params.put("token", PrefsStore.getString2("session", null));
            params.put("start", pageIndex);
            params.put("length", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.MY_URL, "song", params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_MY_UPLOAD_SONGS);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //=====================Top 100==============================

    public final int getTop100(String type, int pageIndex, int length){
        // type is sent as the id. The page length comes from the caller, and the token is added
        // only for VIP accounts.
        JSONObject params = new JSONObject();
        try {
            params.put("id", type);
            params.put("start", pageIndex);
            params.put("length", length);
            if(PrefsStore.getFlag("is_vip"))
                params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.TOP_SONGS_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_TOP_100);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    //=======================Topic========================================

    public final int getTopicList(){
        // Nothing is hashed. The id is the constant -1, so every call returns -1 and callers
        // cannot tell two topic-list calls apart by it.
        int rq = -1;
        String url = ApiUrls.TOPIC_LIST_URL;
        ApiRequest request = new ApiRequest(ApiMethod.GET_LIST_TOPIC);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }


    /**
     * Type codes: 0 is song, 3 is video and 1 is album. Any other value adds no type key. typeId
     * goes into request.data, and nothing is returned.
     */
    public final void like(int type, String typeId){
        JSONObject params = new JSONObject();
        try {
            switch(type){
                case 0:
                    params.put("type", "song");
                    break;
                case 3:
                    params.put("type", "video");
                    break;
                case 1:
                    params.put("type", "album");
                    break;
            }
            params.put("id", typeId);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.MY_LIKE_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.LIKE);
        request.data = typeId;
        executeRequest(url, request);
    }

    public final void unlike(int type, String id){
        // String.replace changes every occurrence of "like" in the template, not only the first.
        String url_template = ApiUrls.MY_LIKE_URL.replace("like", "unlike");
        JSONObject params = new JSONObject();
        try {
            switch(type){
                case 0:
                    params.put("type", "song");
                    break;
                case 3:
                    params.put("type", "video");
                    break;
                case 1:
                    params.put("type", "album");
                    break;
            }
            params.put("id", id);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(url_template, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.UNLIKE);
        request.data = id;
        executeRequest(url, request);
    }

    /**
     * Same type codes as like, sent to ADD_FAVOURITE_URL with the raw id in request.data.
     */
    public final void addToFavourite(int type, String id){
        JSONObject params = new JSONObject();
        try {
            switch(type){
                case 0:
                    params.put("type", "song");
                    break;
                case 3:
                    params.put("type", "video");
                    break;
                case 1:
                    params.put("type", "album");
                    break;
            }
            params.put("id", id);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.ADD_FAVOURITE_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.ADD_TO_FAV);
        request.data = id;
        executeRequest(url, request);
    }

    public final void removeFromFavourite(int type, String id){
        String url_template = ApiUrls.ADD_FAVOURITE_URL;
        JSONObject params = new JSONObject();
        try {
            // The endpoint depends on type: "addfavourite" in the template becomes
            // removefavouritesong, removefavouritevideo or removefavouriteplaylist for 0, 3 or 1.
            // For any other value the template is left as ADD_FAVOURITE_URL and no type key is
            // sent.
            switch(type){
                case 0:
                    url_template = url_template.replace("addfavourite", "removefavouritesong");
                    params.put("type", "song");
                    break;
                case 3:
                    url_template = url_template.replace("addfavourite", "removefavouritevideo");
                    params.put("type", "video");
                    break;
                case 1:
                    url_template = url_template.replace("addfavourite", "removefavouriteplaylist");
                    params.put("type", "album");
                    break;
            }
            params.put("id", id);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(url_template, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.REMOVE_FROM_FAV);
        request.data = id;
        executeRequest(url, request);
    }

    /**
     * Only types 1 (album) and 3 (video) set a type key; 0 and other values send none. The comment
     * text is Uri-encoded before it goes into the JSON.
     */
    public final void postComment(int type, String id, String comment){
        String _comment = Uri.encode(comment);
        JSONObject params = new JSONObject();
        try {
            switch(type){
                case 1:
                    params.put("type", "album");
                    break;
                case 3:
                    params.put("type", "video");
                    break;
            }
            params.put("id", id);
            params.put("content", _comment);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.POST_COMMENT_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.POST_COMMENT);
        request.data = id;
        executeRequest(url, request);
    }

    /**
     * The item id is sent as id and the target playlist as pid, and the item id is also stored in
     * request.data.
     */
    public final void addToPlaylist(String item_id, String playlist_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", item_id);
            params.put("pid", playlist_id);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.ADD_PLAYLIST_ITEM_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.ADD_TO_PLAYLIST);
        request.data = item_id;
        executeRequest(url, request);
    }

    /**
     * Creates a playlist with the Uri-encoded title and the given item in a single request.
     */
    public final void addToNewPlaylist(String item_id, String title) {
        String _title = Uri.encode(title);
        JSONObject params = new JSONObject();
        try {
            params.put("id", item_id);
            params.put("title", _title);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.CREATE_PLAYLIST_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.ADD_TO_NEW_PLAYLIST);
        request.data = item_id;
        executeRequest(url, request);
    }

    public final void getVersionApp() {
        // String.format is still applied to the bare template, so a literal percent sign in it
        // would have to be written as %%. request.data is left unset.
        String url = String.format(ApiUrls.ABOUT_ANDROID_URL);
        ApiRequest request = new ApiRequest(ApiMethod.GET_VERSION_APP);
        executeRequest(url, request);
    }

    public final void getRelatedApps() {
        JSONObject params = new JSONObject();
        try {
            params.put("os", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.ABOUT_FAMILY_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_RELATED_APPS);
        executeRequest(url, request);
    }

    /**
     * Prefixing Build.MODEL with "" makes a null model the text null before encoding. os_version
     * is the numeric SDK level, not the release name.
     */
    public final void registerGcm(String registrationId) {
        JSONObject params = new JSONObject();
        try {
            params.put("device_id", Dimens.deviceId);
            params.put("registration_id", registrationId);
            params.put("app_version", AppUtils.getAppVersionName());
            params.put("os_version", Build.VERSION.SDK_INT);
            params.put("model", Uri.encode(""+ Build.MODEL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.REGISTER_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.REGISTER_GCM);
        executeRequest(url, request);
    }

    /**
     * Uses ARTIST_INFO_URL with only a Uri-encoded name, but under GET_ARTIST_OFF_INFO and with
     * the raw name in request.data. getArtistInfo with an empty aid and the same alias builds the
     * same URL, so while either is pending the other is not started.
     */
    public final void getArtistOffInfo(String name){
        JSONObject params = new JSONObject();
        try {
            params.put("name", Uri.encode(name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.ARTIST_INFO_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_ARTIST_OFF_INFO);
        request.data = name;
        executeRequest(url, request);
    }


    /**
     * Same type codes as like, with no token and no returned id. Repeated plays of one item while
     * the first is still pending produce a single request.
     */
    public final void trackPlay(String id, int type){
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("device_id", Dimens.deviceId);
            switch(type){
                case 0:
                    params.put("type", "song");
                    break;
                case 3:
                    params.put("type", "video");
                    break;
                case 1:
                    params.put("type", "album");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.LOG_LISTEN_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.TRACK_PLAY);
        executeRequest(url, request);
    }

    /** The songs the logged-in account may still download (the older generation's quota). */
    public final int getDownloadQuota(){
        // The token is always sent, and the downloadquota section of MY_URL is used.
        JSONObject params = new JSONObject();
        try {
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int rq = AppUtils.hashArgs(params);
        String url = String.format(ApiUrls.MY_URL, "downloadquota", params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.GET_DOWNLOAD_QUOTA);
        request.data = rq;
        executeRequest(url, request);
        return rq;
    }

    /**
     * The code and the session token travel in the URL. request.data is not set and nothing is
     * returned, so the reply can be recognized only by its ACTIVATE_VIP method code.
     */
    public final void activateVip(String code){
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("token", PrefsStore.getString2("session", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = String.format(ApiUrls.ACTIVE_CODE_URL, params.toString());
        ApiRequest request = new ApiRequest(ApiMethod.ACTIVATE_VIP);
        executeRequest(url, request);
    }


}
