/*
 * Shows one album's details in a fragment. newInstance stores the album as a serializable
 * argument, and onCreate reads it back. onCreateView then fills in the cover, share URL, artist,
 * genre and two counters formatted by AppUtils.formatThousands. It also starts an asynchronous
 * cover load whose callback swaps the loaded bitmap into the cover's layer drawable. The inflated
 * view is cached in rootView and reused on later onCreateView calls.
 */
package unnamed;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

public final class AlbumInfoFragment extends Fragment {

    private ViewGroup rootView;

    private Track album;

    public static AlbumInfoFragment newInstance(final Track album) {
        AlbumInfoFragment f = new AlbumInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("album", album);
        f.setArguments(args);

        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.album = (Track) args.getSerializable("album");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        EasyTracker.getTracker().sendView("/album info");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {

        // The cached view is reused when the view is recreated. It is first removed from its
        // previous parent, because a view can be attached to only one parent.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.album_info, null);
        } else {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }

        // album is read without a null check, so the fragment needs the "album" argument that
        // newInstance sets.
        if (!TextUtils.isEmpty(this.album.getThumbnailUrl())) {
            ImageView img = (ImageView) this.rootView.findViewById(R.id.img_cover);

            // The cover ImageView's drawable from the layout must be a LayerDrawable, or this cast
            // fails. Its R.id.img layer is the one the callback replaces.
            final LayerDrawable layerDrawable = (LayerDrawable) img.getDrawable();

            final String url = this.album.getThumbnailUrl();

            ImageManager.getInstance().load(url, img, new AlbumCoverCallback(this, layerDrawable));
        }

        if (!TextUtils.isEmpty(this.album.getShareUrl())) {
            ((TextView) this.rootView.findViewById(R.id.tv_info)).setText(this.album.getShareUrl());
        }

        ((TextView) this.rootView.findViewById(R.id.tv_artist)).setText(this.album.getArtist());

        if (!TextUtils.isEmpty(this.album.getGenre())) {
            ((TextView) this.rootView.findViewById(R.id.tv_cate)).setText(this.album.getGenre());
        }
        ((TextView) this.rootView.findViewById(R.id.tv_listens)).setText(AppUtils
                .formatThousands(this.album.getFileSize()));
        ((TextView) this.rootView.findViewById(R.id.tv_likes)).setText(AppUtils
                .formatThousands(this.album.getDuration()));

        return this.rootView;
    }
}
