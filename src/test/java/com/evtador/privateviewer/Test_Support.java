package com.evtador.privateviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts MainActivity as Android does before each test and destroys it after, waiting for its
 * Thread_Touch to end. The statics outlive the activity, so they are put back to a new process's
 * values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Test_Support
	{
	static final int DARK = Color.argb(255, 130, 184, 245);
	static final int LIGHT = Color.argb(255, 140, 194, 255);
	
	ActivityController<MainActivity> controller;
	MainActivity main_activity;
	
	@Before
	public void start_Main_Activity()
		{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main_activity = controller.get();
		}
	
	// Quarters of the test pictures, clockwise from the top left
	static final int[] QUARTER_COLORS = {Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE};
	
	// Puts a PNG in four coloured quarters into the phone's picture store, as a gallery would
	static Uri put_Picture(int width, int height) throws Exception
		{
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Paint paint = new Paint();
		int[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
		for (int i = 0; i < 4; i++)
			{
			paint.setColor(QUARTER_COLORS[i]);
			canvas.drawRect(corners[i][0] * width / 2, corners[i][1] * height / 2, (corners[i][0] + 1) * width / 2, (corners[i][1] + 1) * height / 2, paint);
			}
		
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture_" + width + "x" + height + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri))
			{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		return uri;
		}
	
	// Clicks the lower-left icon and answers the picker it starts
	Intent choose(Uri uri)
		{
		main_activity.icon_open.performClick();
		ShadowActivity.IntentForResult started = shadowOf(main_activity).getNextStartedActivityForResult();
		Intent answer = uri == null ? null : new Intent().setData(uri);
		shadowOf(main_activity).receiveResult(started.intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
		return started.intent;
		}
	
	// Touches the front canvas, then lets Thread_Touch draw
	Bitmap touch(int action, int x, int y, float pressure) throws InterruptedException
		{
		main_activity.main_canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, pressure, 1, 0, 1, 1, 0, 0));
		wait_For_Touch_Thread();
		return ((BitmapDrawable) main_activity.main_canvas.getDrawable()).getBitmap();
		}
	
	// The colour recolor_New_Bitmap gives a pixel
	static int pattern(int x, int y)
		{
		return (x / 10) % 2 == 0 && (y / 10) % 2 == 0 ? DARK : LIGHT;
		}
	
	// Runs what Thread_Touch posts, tick by tick, until it has taken the latest touch
	static void wait_For_Touch_Thread() throws InterruptedException
		{
		for (int tick = 0; tick == 0 || (tick < 50 && !MainActivity.touch_status.equals("")); tick++)
			{
			Thread.sleep(150);
			shadowOf(Looper.getMainLooper()).idle();
			}
		}
	
	@After
	public void finish_Main_Activity() throws InterruptedException
		{
		if (!main_activity.isDestroyed())
			{
			controller.pause().stop().destroy();
			}
		main_activity.thread_touch.join(5000);
		
		MainActivity.downsample_ratio = 1;
		MainActivity.downsample_width_to_use = 0;
		MainActivity.downsample_height_to_use = 0;
		MainActivity.current_pressure_chosen = 0;
		MainActivity.current_zoom_chosen = 0;
		MainActivity.touch_status = "";
		}
	}
