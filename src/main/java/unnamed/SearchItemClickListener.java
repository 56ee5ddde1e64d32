/*
 * Routes a tap in the search list. Any item that is not a SearchSuggestion is submitted as a
 * search by its toString text. A suggestion first clears the search box and collapses the search
 * item, then acts on its type: a song goes through BaseSearchActivity.loadSuggestion, and an
 * album, artist or video wraps the id in a fresh model and starts its screen with that model as an
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.activity.AlbumActivity;
import mp3.zing.vn.activity.ArtistActivity;
import mp3.zing.vn.activity.SimpleVideoPlayerActivity;

/**
 * A history keyword is searched. An online suggestion opens its item: a song is fetched and
 * played (SearchObserver), an album, artist or video opens its screen.
 */
final class SearchItemClickListener
    implements AdapterView.OnItemClickListener
{

    final BaseSearchActivity activity;

    SearchItemClickListener(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Object item = adapterview.getItemAtPosition(i);
        // Only this path skips clearing the box and collapsing the search item, because a history
        // keyword is searched as typed.
        if (!(item instanceof SearchSuggestion))
        {
            BaseSearchActivity.submitSearch(activity, item.toString());
            return;
        }
        SearchSuggestion suggestion = (SearchSuggestion)item;
        activity.searchBar.setText("");
        if (activity.searchMenuItem != null)
        {
            activity.searchMenuItem.collapseActionView();
        }
        // Types: 0 song, 1 album, 2 artist, 3 video.
        switch (suggestion.type)
        {
        // A type outside 0 to 3 matches no case, so the tap only clears the box and collapses the
        // item.
        case 0:
            BaseSearchActivity.loadSuggestion(activity, suggestion.id);
            break;

        case 1:
            // Each model carries only the suggestion id, under the extra key its screen reads:
            // "album", "ea" or "extra_video".
            Track album = new Track();
            album.setId(suggestion.id);
            Intent albumIntent = new Intent(activity, AlbumActivity.class);
            albumIntent.putExtra("album", album);
            activity.startActivity(albumIntent);
            break;

        case 2:
            PlainTrack artist = new PlainTrack();
            artist.setId(suggestion.id);
            Intent artistIntent = new Intent(activity, ArtistActivity.class);
            artistIntent.putExtra("ea", artist);
            activity.startActivity(artistIntent);
            break;

        case 3:
            VideoInfo video = new VideoInfo();
            video.setId(suggestion.id);
            Intent videoIntent = new Intent(activity, SimpleVideoPlayerActivity.class);
            videoIntent.putExtra("extra_video", video);
            activity.startActivity(videoIntent);
            break;
        }
    }
}
