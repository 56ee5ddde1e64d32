/*
 * A dialog showing the artist, album and video linked to a song, built from string arguments. Each
 * section is shown only when its id, name and thumbnail are all present, and is hidden otherwise.
 * Dividers are then trimmed to match how many sections remain. Tapping a shown section opens the
 * artist, album or video screen. Every click closes the dialog. On stop, the dialog unregisters
 * itself as an observer of RequestManager, and its update method ignores all events.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.AlbumActivity;
import mp3.zing.vn.activity.ArtistActivity;
import mp3.zing.vn.activity.SimpleVideoPlayerActivity;

public final class SongInfoDialog extends BaseDialogFragment implements View.OnClickListener, Observer {
	private Bundle args;
	private View rootView;

	public static SongInfoDialog newInstance(Bundle args) {
		final SongInfoDialog frag = new SongInfoDialog();
		// With null, no arguments are set and args stays null in onCreate.
		if (args != null)
			frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = this.getArguments();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_info, null);
		rootView.findViewById(R.id.btn_ok).setOnClickListener(this);

		// With no arguments, every section and divider stays as inflated and no click handler is
		// attached to the sections.
		if (args != null) {
			// Counts how many of the three sections are shown; this decides the divider rule and
			// the early dismissal below.
			int count = 0;
			if (hasArtistInfo()) {
				((TextView) rootView.findViewById(R.id.tv_artist)).setText(args.getString("artist"));
				ImageManager.getInstance().load(args.getString("artistThumbnail"),
						(ImageView) rootView.findViewById(R.id.img_artist));
				rootView.findViewById(R.id.artist).setOnClickListener(this);
				count++;
			} else {
				// Hiding the artist section also hides divider.
				rootView.findViewById(R.id.artist).setVisibility(View.GONE);
				rootView.findViewById(R.id.divider).setVisibility(View.GONE);
			}

			// Same rule as hasArtistInfo. On API 13 and later, missing or empty strings both count
			// as absent. On older versions, only a missing value does, so an empty album name
			// still shows the section.
			if (AppUtils.isApi13OrLater() ? (!args.getString("albumId", "").equals("")
					&& !args.getString("album", "").equals("") && !args.getString("albumThumbnail", "").equals(""))
					: (args.getString("albumId") != null && args.getString("album") != null && args
							.getString("albumThumbnail") != null)) {
				((TextView) rootView.findViewById(R.id.tv_album)).setText(args.getString("album"));
				ImageManager.getInstance().load(args.getString("albumThumbnail"),
						(ImageView) rootView.findViewById(R.id.img_album));
				rootView.findViewById(R.id.album).setOnClickListener(this);
				count++;
			} else {
				// Hiding the album section also hides divider2.
				rootView.findViewById(R.id.album).setVisibility(View.GONE);
				rootView.findViewById(R.id.divider2).setVisibility(View.GONE);
			}

			// The video check uses TextUtils.isEmpty on every API level, so null and empty both
			// hide the section.
			if (!TextUtils.isEmpty(args.getString("videoId")) && !TextUtils.isEmpty(args.getString("videoThumbnail"))
					&& !TextUtils.isEmpty(args.getString("video"))) {
				((TextView) rootView.findViewById(R.id.tv_video)).setText(args.getString("video"));
				ImageManager.getInstance().load(args.getString("videoThumbnail"),
						(ImageView) rootView.findViewById(R.id.img_video));
				rootView.findViewById(R.id.video).setOnClickListener(this);
				count++;
			} else

				rootView.findViewById(R.id.video).setVisibility(View.GONE);

			// With nothing to show, a toast explains the failure and the dialog is dismissed,
			// although a Dialog is still built and returned below.
			if (count == 0) {
				ToastUtil.showToast(R.string.notif_fail_to_get_song_info);
				dismiss();
			} else if (count == 1) {
				rootView.findViewById(R.id.divider).setVisibility(View.GONE);
				rootView.findViewById(R.id.divider2).setVisibility(View.GONE);
			} else if (count == 2) {
				// With two sections, one divider stays: divider if the artist is shown, otherwise
				// divider2. For example, artist and video with no album keeps divider, and
				// divider2 is already hidden by the album branch.
				if (hasArtistInfo())
					rootView.findViewById(R.id.divider2).setVisibility(View.GONE);
				else
					rootView.findViewById(R.id.divider).setVisibility(View.GONE);
			}

		}

		Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);

		return dialog;

	}

	/**
	 * Reads args without a null check, so it must only run after args has been set; the callers
	 * reach it only when args is present or after a section was clicked.
	 */
	private boolean hasArtistInfo() {
		boolean result = false;
		if (AppUtils.isApi13OrLater())
			result = !args.getString("artistId", "").equals("") && !args.getString("artist", "").equals("")
					&& !args.getString("artistThumbnail", "").equals("");
		else
			result = args.getString("artistId") != null && args.getString("artist") != null
					&& args.getString("artistThumbnail") != null;

		return result;
	}

	public void onClick(View v) {
		// OK has no action of its own and just falls through to dismiss.
		if (v.getId() == R.id.btn_ok) {

		} else if (v.getId() == R.id.artist) {
			Intent artistIntent = new Intent(getActivity(), ArtistActivity.class);
			PlainTrack ea = new PlainTrack();
			ea.setId(args.getString("artistId"));
			ea.setArtist(args.getString("artist"));
			// An empty thumbnail is left unset on the PlainTrack rather than passed as an empty
			// string.
			if (args.getString("artistThumbnail") != null
					&& !args.getString("artistThumbnail").equals(""))
				ea.setThumbnailUrl(args.getString("artistThumbnail"));
			artistIntent.putExtra("ea", ea);
			getActivity().startActivity(artistIntent);
		} else if (v.getId() == R.id.album) {
			Intent albumIntent = new Intent(getActivity(), AlbumActivity.class);
			Track it = new Track();
			it.setId(args.getString("albumId"));
			it.setTitle(args.getString("album"));
			// Same empty-thumbnail rule for the album Track.
			if (args.getString("albumThumbnail") != null && !args.getString("albumThumbnail").equals(""))
				it.setThumbnailUrl(args.getString("albumThumbnail"));
			albumIntent.putExtra("album", it);
			getActivity().startActivity(albumIntent);
		} else if (v.getId() == R.id.video) {
			Intent videoIntent = new Intent(getActivity(), SimpleVideoPlayerActivity.class);
			VideoInfo videoInfo = new VideoInfo();
			// Only the video id is passed; the player screen receives no title or thumbnail.
			videoInfo.setId(args.getString("videoId"));
			videoIntent.putExtra("extra_video", videoInfo);
			getActivity().startActivity(videoIntent);
		}
		dismiss();

	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void onStop() {
		// Removes this dialog from RequestManager's observers when it stops.
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}
}
