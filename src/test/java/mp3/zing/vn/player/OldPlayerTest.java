package mp3.zing.vn.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mp3.zing.vn.TestHost;
import mp3.zing.vn.equalizer.EqView;
import mp3.zing.vn.equalizer.EqualizerActivity;

/** The older generation's player, service, widget, receiver and equalizer view, started as their hosts start them. */
@RunWith(RobolectricTestRunner.class)
public class OldPlayerTest {

	@Test
	public void mediaMountCancelsPendingImageLoads() throws Exception {
		final CountDownLatch started = new CountDownLatch(1), interrupted = new CountDownLatch(1);
		AjaxCallback.execute(new Runnable() {
			public void run() {
				try {
					started.countDown();
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					interrupted.countDown();
				}
			}
		});
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// Robolectric registers manifest receivers by their actions only, so the broadcast carries no file: Uri here.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		TestHost.idle(200);
		assertTrue(interrupted.await(5, TimeUnit.SECONDS));
		assertEquals(0, AjaxCallback.getActiveCount());
	}

	@Test
	public void eqViewDrawsAKnobAtEachBandsLevel() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("ZingMp3", 0).edit()
				.putString("mEqualizerSettings", "true;-1500;1500;60000,910000,14000000;-1500,0,1500").commit();
		EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
		EqView view = (EqView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 330, 300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(330, 300, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		String drawn = shadowOf(canvas).getDescription();
		assertTrue(drawn, drawn.contains("eq_knob at (38,38)") && drawn.contains("eq_knob at (157,142)") && drawn.contains("eq_knob at (276,246)"));
	}
}
