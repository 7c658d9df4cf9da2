/*
 * Checks the start, a touch made before any picture is chosen, and closing. The threads post their
 * work to the main looper, so timed steps sleep real time and then idle it.
 */
package com.evtador.privateviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

// The start, a touch before a picture is chosen, and closing
public class Test_Start extends Test_Support
	{
	@Test
	public void splash_covers_the_patterned_canvas_until_the_wait_is_over() throws Exception
		{
		RelativeLayout relative_layout = (RelativeLayout) main_activity.main_canvas.getParent();
		// The splash is added last in onCreate, so it is the top child.
		MyImage splash = (MyImage) relative_layout.getChildAt(relative_layout.getChildCount() - 1);
		assertEquals(MainActivity.screen_width, splash.getLayoutParams().width);
		assertEquals(MainActivity.screen_height, splash.getLayoutParams().height);
		
		// The 300 ms margin lets Thread_Splash finish its wait; idling the looper then runs what
		// it posted.
		Thread.sleep(MainActivity.waittime_splash_screen_in_ms + 300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, relative_layout.indexOfChild(splash));
		
		RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) main_activity.main_canvas.getLayoutParams();
		assertEquals(0, layout_params.leftMargin);
		assertEquals(0, layout_params.topMargin);
		assertEquals(MainActivity.screen_width, layout_params.width);
		assertEquals(MainActivity.screen_height, layout_params.height);
		
		Bitmap shown = ((BitmapDrawable) main_activity.main_canvas.getDrawable()).getBitmap();
		// Checks are 10 pixels wide: dark only where x / 10 and y / 10 are both even.
		assertEquals(DARK, shown.getPixel(0, 0));
		assertEquals(LIGHT, shown.getPixel(10, 0));
		assertEquals(LIGHT, shown.getPixel(0, 10));
		assertEquals(DARK, shown.getPixel(20, 20));
		}
	
	@Test
	public void touch_before_a_picture_asks_to_select_one() throws Exception
		{
		Bitmap before = ((BitmapDrawable) main_activity.main_canvas.getDrawable()).getBitmap();
		
		main_activity.main_canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		
		AlertDialog alert_dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert_dialog.isShowing());
		assertEquals("Select Image", shadowOf(alert_dialog).getTitle().toString());
		assertEquals("Ok", alert_dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		
		// Once Thread_Touch has taken the touch, its status is empty again and the front pixels
		// are unchanged.
		wait_For_Touch_Thread();
		assertNull(main_activity.main_canvas_2);
		assertEquals("", MainActivity.touch_status);
		assertTrue(before.sameAs(((BitmapDrawable) main_activity.main_canvas.getDrawable()).getBitmap()));
		}
	
	@Test
	public void closing_the_app_ends_its_touch_thread() throws Exception
		{
		// onDestroy interrupts Thread_Touch, and the join gives it up to a second to end.
		controller.pause().stop().destroy();
		main_activity.thread_touch.join(1000);
		assertFalse(main_activity.thread_touch.isAlive());
		}
	}
