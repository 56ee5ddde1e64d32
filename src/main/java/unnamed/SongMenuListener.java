/*
 * Carries out the action picked from a song row's menu in the favourite song list, reading and
 * setting that fragment's fields directly. Action codes are 0 play, 1 add to playlist or
 * favourites, 2 remove from favourites, 3 download and 4 share; positions outside the list and
 * unknown codes do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.dao.ZingMp3;

final class SongMenuListener implements ItemActionListener
{
	final SongListFragment owner;

	SongMenuListener(SongListFragment f)
	{
		owner = f;
	}

	@Override
	public final void onItemAction(int position, int action)
	{
		if(position>=0&&position<owner.songs.size())
		{
			switch(action)
			{
			case 0:
				// play this song
				if(position>=0&&position<owner.songs.size())
				{
					if(owner.player==null)
						owner.player = ZibaApp.getInstance().getPlayer();
					try
					{
						// Plays only this song via setCurrentSong, rather than loading the whole
						// list as a row tap does.
						owner.player.setCurrentSong(owner.songs.get(position));
					}
					catch(RemoteException e)
					{
						e.printStackTrace();
					}
				}
				break;
			case 1:
				// add to playlist or fav
				if(UserSession.isLoggedIn())  // if user is already log in
				{
					owner.selectedSong = owner.songs.get(position);
					AddToPlaylistOnlineDialog d = new AddToPlaylistOnlineDialog();
					d.setListener(new AddToPlaylistHandler(this));
					d.show(owner.getFragmentManager(), null);
				}
				else
				// if user havent logged in yet, we will show LoginActivity
				{
					Intent intent = new Intent(owner.getActivity(),LoginActivity.class);
					owner.getActivity().startActivity(intent);
				}
				break;
			case 2:
				// The dialog is shown and the song and position are stored before the request,
				// because update uses both to remove the right row and dismiss the dialog.
				if(owner.loadingDialog==null)
					owner.loadingDialog = new LoadingDialog();
				owner.loadingDialog.show(owner.getFragmentManager(),null);
				if(!owner.observing)
					owner.startObserving();
				owner.selectedSong = owner.songs.get(position);
				owner.selectedPosition = position;
				RequestManager.getInstance().removeFromFavourite(0, owner.selectedSong.getZid());
				break;
			case 3:
				ZingMp3 entry = owner.songs.get(position);
				DownloadManager.getInstance().download(entry, owner.getActivity());
				break;
			case 4:
				String link = owner.songs.get(position).getLink();
				// Sharing happens only when the song's link starts with "http"; otherwise the tap
				// does nothing.
				if(link!=null&&link.startsWith("http"))
					AppUtils.share(owner.getActivity(), owner.songs.get(position));
				break;
			}
		}
	}
}
