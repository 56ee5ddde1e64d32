/*
 * A three-page horizontal carousel shows the previous, current and next song (cover, title,
 * artist) in slots 0, 1 and 2, resting on the middle page at an offset of one view width. init
 * must run first, buildViews builds the rows once the view is measured, and refresh fills the
 * slots from the player service. On release the Scroller animates to a page. When that animation
 * ends on page 0 or 2, computeScroll reports onPrevious or onNext and jumps back to the middle
 * page. Taps, long presses and vertical flings become clicks, long clicks and swipe callbacks.
 */
package mp3.zing.vn.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.androidquery.AQuery;

import mp3.zing.vn.R;
import mp3.zing.vn.data.cache.BitmapPool;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.PlayerServiceConnection;

public final class CoverView extends LinearLayout implements Handler.Callback {
	/**
	 * refresh only removes MSG_SET_CURRENT_COVERS, and handleMessage accepts it without doing
	 * anything.
	 */
	private static final int MSG_SET_CURRENT_COVERS = 0, MSG_CHECK_LONG_PRESS = 2;
	/**
	 * The maximum Manhattan distance, in pixels, between the down point and the latest move for a
	 * held touch to count as a long press.
	 */
	private static final int LONGPRESS_THRESHOLD = 10;
	/**
	 * Read once from ViewConfiguration and shared by all instances; -1 means it has not been read
	 * yet.
	 */
	private static int minFlingVelocity = -1;

	/**
	 * Slot 0 is the previous song, 1 the current and 2 the next, drawn at an offset of slot times
	 * width. A null slot 0 blocks scrolling to the previous page.
	 */
	private final SongItem[] songs = new SongItem[3];
	private final Bitmap[] bitmaps = new Bitmap[3];
	private final BitmapPool bitmapPool = new BitmapPool();

	private Bitmap cachedBitmap;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastX, lastY, downX, downY;
	private Handler handler;
	private boolean longPressed;
	/**
	 * pendingPage stays -1 unless a release started an animation toward page 0 or 2 that
	 * computeScroll has not yet reported.
	 */
	private int currentIndex, pendingPage = -1;
	private int viewWidth = 0;
	private AQuery imageLoader;
	private TextView firstTitle, secondTitle, thirdTitle;
	private TextView firstArtist, secondArtist, thirdArtist;
	private LinearLayout imageRow;
	private LinearLayout titleRow;
	private LinearLayout artistRow;
	private ImageView firstCover, secondCover, thirdCover;
	Bitmap defaultBitmap;
	private TextView[] titleViews;
	private TextView[] artistViews;
	private ImageView[] coverViews;
	private LayoutParams layoutParams;
	private int coverSize;
	private int verticalMargin;

	public CoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context);
		imageLoader = new AQuery(context);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zingmp3_avatar_default);
		if (minFlingVelocity == -1) {
			ViewConfiguration configuration = ViewConfiguration.get(context);
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		}
	}

	/**
	 * When the song is non-null, the first AQuery call shows defaultBitmap while a copy
	 * downsampled to 200 px wide loads. The second call fetches the same URL at full size and
	 * hands it to CoverImageCallback. A null song clears the slot but leaves the views unchanged.
	 * The view arrays must already be filled by buildViews.
	 */
	private void bindSong(int index, SongItem song) {
		songs[index] = song;

		if (song != null) {
			String url = song.getArtistAvatar();
			((AQuery) imageLoader.id(coverViews[index])).image(url, true, true, 200, 0, defaultBitmap, 0, Float.MAX_VALUE);
			((AQuery) imageLoader.id(coverViews[index])).image(url, true, true, 0, 0, new CoverImageCallback(this));
			titleViews[index].setText(song.getName());
			artistViews[index].setText(song.getArtistName());
		}
	}

	/**
	 * Aborting first stops a running animation from overwriting the position; the view then rests
	 * on the middle page.
	 */
	private void resetScroll() {
		if (!this.scroller.isFinished()) {
			this.scroller.abortAnimation();
		}

		scrollTo(getWidth(), 0);
	}

	/**
	 * The method reads the measured size, so it needs the view to be measured and init to have
	 * allocated the view arrays.
	 */
	public void buildViews() {
		viewWidth = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		// Under 320 px the cover is 114, exactly 320 gives 150, and wider gives 200.
		if (viewWidth < 320) {
			coverSize = 114;
		} else {
			if (viewWidth > 320) {
				coverSize = 200;
			} else {
				coverSize = 150;
			}
		}
		imageRow = new LinearLayout(this.getContext());
		imageRow.setOrientation(HORIZONTAL);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		firstCover = new ImageView(this.getContext());
		firstCover.setScaleType(ImageView.ScaleType.CENTER);
		firstCover.setAdjustViewBounds(true);
		firstCover.setMaxHeight(coverSize);
		firstCover.setMaxWidth(coverSize);
		firstCover.setPadding(5, 5, 5, 5);
		firstCover.setImageResource(R.drawable.zingmp3_avatar_default);
		firstCover.setBackgroundResource(R.drawable.zingmp3_avatar_shadow);
		
		secondCover = new ImageView(this.getContext());
		secondCover.setScaleType(ImageView.ScaleType.CENTER);
		secondCover.setAdjustViewBounds(true);
		secondCover.setMaxHeight(coverSize);
		secondCover.setMaxWidth(coverSize);
		secondCover.setImageResource(R.drawable.zingmp3_avatar_default);
		secondCover.setPadding(5, 5, 5, 5);
		secondCover.setBackgroundResource(R.drawable.zingmp3_avatar_shadow);
		
		thirdCover = new ImageView(this.getContext());
		thirdCover.setScaleType(ImageView.ScaleType.CENTER);
		thirdCover.setAdjustViewBounds(true);
		thirdCover.setMaxHeight(coverSize);
		thirdCover.setMaxWidth(coverSize);
		thirdCover.setPadding(5, 5, 5, 5);
		thirdCover.setImageResource(R.drawable.zingmp3_avatar_default);
		thirdCover.setBackgroundResource(R.drawable.zingmp3_avatar_shadow);
		
		coverViews[0] = firstCover;
		coverViews[1] = secondCover;
		coverViews[2] = thirdCover;
		
		// margin + cover + margin equals the view width, so each cover fills one page: width 480
		// gives a cover of 200 and margins of 140. Height 600 gives a vertical margin of (600 -
		// 200 - 115) / 2 = 142.
		int horizontalMargin = (viewWidth - coverSize) / 2;
		verticalMargin = (height - coverSize - 110 - 5) / 2;
		layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
		imageRow.addView(firstCover, layoutParams);
		imageRow.addView(secondCover, layoutParams);
		imageRow.addView(thirdCover, layoutParams);
		imageRow.measure(MeasureSpec.getSize(imageRow.getMeasuredWidth()), MeasureSpec.getSize(imageRow.getMeasuredHeight()));
		imageRow.layout(0, 0, MeasureSpec.getSize(firstCover.getMeasuredWidth()), MeasureSpec.getSize(firstCover.getMeasuredHeight()));

		titleRow = new LinearLayout(this.getContext());
		titleRow.setOrientation(HORIZONTAL);
		firstTitle = new TextView(this.getContext());
		firstTitle.setGravity(Gravity.CENTER);
		firstTitle.setTextSize(18);
		firstTitle.setTextColor(Color.rgb(255, 255, 255));
		
		secondTitle = new TextView(this.getContext());
		secondTitle.setTextSize(18);
		secondTitle.setTextColor(Color.rgb(255, 255, 255));
		secondTitle.setGravity(Gravity.CENTER);
		
		thirdTitle = new TextView(this.getContext());
		thirdTitle.setTextSize(18);
		thirdTitle.setTextColor(Color.rgb(255, 255, 255));
		thirdTitle.setGravity(Gravity.CENTER);

		titleViews[0] = firstTitle;
		titleViews[1] = secondTitle;
		titleViews[2] = thirdTitle;

		// Each title is one view width wide, so titles and artists line up with the three scroll
		// pages.
		layoutParams = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 0);
		titleRow.addView(firstTitle, layoutParams);
		titleRow.addView(secondTitle, layoutParams);
		titleRow.addView(thirdTitle, layoutParams);
		titleRow.measure(MeasureSpec.getSize(titleRow.getMeasuredWidth()), MeasureSpec.getSize(titleRow.getMeasuredHeight()));
		titleRow.layout(0, 0, MeasureSpec.getSize(firstTitle.getMeasuredWidth()), MeasureSpec.getSize(firstTitle.getMeasuredHeight()));

		artistRow = new LinearLayout(this.getContext());
		artistRow.setOrientation(HORIZONTAL);
		firstArtist = new TextView(this.getContext());
		firstArtist.setGravity(Gravity.CENTER);
		firstArtist.setTextSize(18);
		firstArtist.setTextColor(Color.rgb(135, 95, 152));
		
		secondArtist = new TextView(this.getContext());
		secondArtist.setTextSize(18);
		secondArtist.setTextColor(Color.rgb(135, 95, 152));
		secondArtist.setGravity(Gravity.CENTER);
		
		thirdArtist = new TextView(this.getContext());
		thirdArtist.setTextColor(Color.rgb(135, 95, 152));
		thirdArtist.setTextSize(18);
		thirdArtist.setGravity(Gravity.CENTER);

		artistViews[0] = firstArtist;
		artistViews[1] = secondArtist;
		artistViews[2] = thirdArtist;

		layoutParams = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 5, 0, 0);
		artistRow.addView(firstArtist, layoutParams);
		artistRow.addView(secondArtist, layoutParams);
		artistRow.addView(thirdArtist, layoutParams);
		artistRow.measure(MeasureSpec.getSize(artistRow.getMeasuredWidth()), MeasureSpec.getSize(artistRow.getMeasuredHeight()));
		artistRow.layout(0, 0, MeasureSpec.getSize(firstArtist.getMeasuredWidth()), MeasureSpec.getSize(firstArtist.getMeasuredHeight()));

		setOrientation(VERTICAL);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(imageRow, layoutParams);
		addView(titleRow, layoutParams);
		addView(artistRow, layoutParams);
		measure(MeasureSpec.getSize(getMeasuredWidth()), MeasureSpec.getSize(getMeasuredHeight()));
		layout(0, 0, MeasureSpec.getSize(titleRow.getMeasuredWidth()), MeasureSpec.getSize(titleRow.getMeasuredHeight()));

		// onInterceptTouchEvent never intercepts, so touches on these clickable rows go to the
		// rows rather than to onTouchEvent.
		titleRow.setOnClickListener(new TitleRowClickListener(this));
		artistRow.setOnClickListener(new ArtistRowClickListener(this));
	}

	/**
	 * The handler is created on the given looper, so long-press checks run there. This must run
	 * before buildViews, refresh or any touch.
	 */
	public void init(final Looper looper, final CoverListener listener) {
		handler = new Handler(looper, this);
		this.listener = listener;
		currentIndex = 0;

		this.coverViews = new ImageView[3];
		titleViews = new TextView[3];
		artistViews = new TextView[3];
	}

	/**
	 * The current slot is filled first, then next, then previous. Exceptions are printed and
	 * swallowed, so a failure leaves the later slots with their old songs.
	 */
	public void refresh() {
		handler.removeMessages(MSG_SET_CURRENT_COVERS);

		try {
			bindSong(1, PlayerServiceConnection.service.getSong(PlayerServiceConnection.service.getCurrentPosition()));
			bindSong(2, PlayerServiceConnection.service.getSong(PlayerServiceConnection.service.getNextPosition()));
			bindSong(0, PlayerServiceConnection.service.getSong(PlayerServiceConnection.service.getPreviousPosition()));
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		resetScroll();
		invalidate();
	}

	/**
	 * While the Scroller runs, each frame applies its offset and posts another invalidate.
	 * Afterwards a pendingPage of 2 gives delta 1 (onNext) and 0 gives -1 (onPrevious). It is
	 * cleared first so the change is reported only once.
	 */
	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		} else if (pendingPage != -1) {
			int delta = pendingPage - 1;
			pendingPage = -1;

			if (delta == 1) {
				listener.onNext();
			} else {
				listener.onPrevious();
			}

			resetScroll();
		}
	}

	CoverListener listener;

	/**
	 * The long press fires only if the finger has stayed within the threshold after the long-press
	 * timeout; longPressed then makes the release skip the click. Unknown codes return false.
	 */
	@Override
	public boolean handleMessage(final Message msg) {
		 boolean handled = true;

		 switch (msg.what) {
		 case MSG_SET_CURRENT_COVERS:
			 break;
		
		 case MSG_CHECK_LONG_PRESS:
			 if (Math.abs(downX - lastX) + Math.abs(downY - lastY) < LONGPRESS_THRESHOLD) {
				 this.longPressed = true;
				 performLongClick();
			 }
		
			 break;
		
		 default:
			 handled = false;
		 }
		 return handled;

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		return false;
	}

	/**
	 * Exact sizes are used as given; in any other mode the view becomes a square of the smaller
	 * size, so at-most 480 by 800 gives 480 by 480.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
			setMeasuredDimension(width, height);
		} else {
			final int dimension = Math.min(width, height);
			setMeasuredDimension(dimension, dimension);
		}
	}

	/**
	 * Zero sizes are ignored. Otherwise pooled bitmaps are recycled, all three slots are rebound
	 * to reload their images, and the offset is reset to the new width.
	 */
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		if (w == 0 || h == 0) {
			return;
		}
		

		final Object[] items = bitmapPool.getItems();

		for (int index = items.length; --index != -1;) {
			if (items[index] != null) {
				((Bitmap) items[index]).recycle();
			}

			items[index] = null;
		}

		cachedBitmap = null;

		for (int index = 3; --index != -1;) {
			bindSong(index, this.songs[index]);
		}

		resetScroll();
	}

	/**
	 * Every event is consumed; the tracker is created lazily and recycled on release or cancel.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		final float x = event.getX();
		final float y = event.getY();
		final int scrollX = getScrollX();
		final int width = getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}

			downX = x;
			downY = y;
			lastX = x;
			lastY = y;
			this.longPressed = false;
			handler.sendEmptyMessageDelayed(MSG_CHECK_LONG_PRESS, ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_MOVE:
			// A positive deltaX means the finger moved left, toward the next page. Only
			// mostly-horizontal moves scroll.
			float deltaX = lastX - x;
			float deltaY = lastY - y;

			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				if (deltaX < 0) {
					// The offset is clamped at 0, or at one width without a previous song: offset
					// 100 with deltaX -150 gives max(-100, -150) = -100, landing at 0.
					int leftBound = 0;

					if (songs[0] == null) {
						leftBound = width;
					}

					int activeScreen = scrollX - leftBound;

					if (activeScreen > 0) {
						scrollBy(Math.max(-activeScreen, (int) deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Rightward scrolling stops at two widths, the page of the next song.
					int activeScreen = width * 2 - scrollX;

					if (activeScreen > 0) {
						scrollBy(Math.min(activeScreen, (int) deltaX), 0);
					}
				}
			}

			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_UP:
			handler.removeMessages(MSG_CHECK_LONG_PRESS);
			final VelocityTracker vt = velocityTracker;
			// Velocities are in pixels per 250 ms.
			vt.computeCurrentVelocity(250);

			final int xSpeed = (int) vt.getXVelocity();
			final int ySpeed = (int) vt.getYVelocity();
			// The default page is 0, or 1 when there is no previous song. A fast rightward fling
			// matches no branch below and keeps it.
			int newPage = 0;

			if (songs[0] == null) {
				newPage = 1;
			}

			// Less than 10 px of total movement counts as a tap, which settles on the middle page.
			if (Math.abs(downX - x) + Math.abs(downY - y) < 10) {
				if (this.longPressed) {
					this.longPressed = false;
				} else {
					performClick();
				}
				newPage = 1;
			} else if (xSpeed <= minFlingVelocity) {
				// a fast fling to the right keeps the initial page
				if (xSpeed < -minFlingVelocity) {
					newPage = 2;
				}
				else if (ySpeed < -minFlingVelocity) {
					// Only without a fast leftward fling: negative y speed is an upward swipe, and
					// both vertical swipes settle in the middle.
					newPage = 1;
					listener.onSwipeUp();
				}
				else if (ySpeed > minFlingVelocity) {
					newPage = 1;
					listener.onSwipeDown();
				}
				else {
					// snap to the page nearest to the current scroll position
					newPage = Math.max(newPage, Math.min((width / 2 + scrollX) / width, 2));
				}
			}

			// The snap with width 480 and offset 750 gives 990 / 480 = 2. The animation takes 2 ms
			// per pixel, so the remaining 210 px take 420 ms.
			int delta = newPage * width - scrollX;
			this.scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 2);

			// Only landing on page 0 or 2 changes the song.
			if (newPage != 1) {
				pendingPage = newPage;
			}

			postInvalidate();

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture starts no settle animation, so the offset stays where the drag
			// left it.
			handler.removeMessages(MSG_CHECK_LONG_PRESS);

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		default:
			break;
		}

		return true;
	}
}
