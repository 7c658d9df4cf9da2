package com.evtador.privateviewer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

// Peeking, the window-size and zoom seekbars, and hiding them
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Test_Peek extends Test_Support
	{
	static final int RED = QUARTER_COLORS[0];
	static final int YELLOW = QUARTER_COLORS[2];
	
	@Before
	public void choose_A_Picture() throws Exception
		{
		// A 320x200 picture fits the 320-wide screen as it is, so screen and picture pixels match
		choose(put_Picture(320, 200));
		}
	
	@Test
	public void press_reveals_around_the_finger_drag_moves_it_and_lift_hides_it() throws Exception
		{
		// Light pressure: a window 224x140 around the finger
		Bitmap front = touch(MotionEvent.ACTION_DOWN, 40, 40, 0.1f);
		assertEquals(RED, front.getPixel(40, 40));
		assertEquals(QUARTER_COLORS[3], front.getPixel(151, 109));
		assertEquals(pattern(152, 40), front.getPixel(152, 40));
		assertEquals(pattern(280, 160), front.getPixel(280, 160));
		
		front = touch(MotionEvent.ACTION_MOVE, 280, 160, 0.1f);
		assertEquals(YELLOW, front.getPixel(280, 160));
		assertEquals(pattern(40, 40), front.getPixel(40, 40));
		
		front = touch(MotionEvent.ACTION_UP, 280, 160, 0.1f);
		assertEquals(pattern(280, 160), front.getPixel(280, 160));
		}
	
	@Test
	public void size_seekbar_narrows_the_window_and_a_touch_hides_it() throws Exception
		{
		main_activity.icon_size.performClick();
		assertEquals(View.VISIBLE, main_activity.seekbar_size.getVisibility());
		main_activity.seekbar_size.setProgress(3);
		
		// 35 / 4 percent of 320 gives a window 56 wide
		Bitmap front = touch(MotionEvent.ACTION_DOWN, 40, 40, 0.1f);
		assertEquals(View.INVISIBLE, main_activity.seekbar_size.getVisibility());
		assertEquals(RED, front.getPixel(12, 40));
		assertEquals(pattern(11, 40), front.getPixel(11, 40));
		assertEquals(pattern(68, 40), front.getPixel(68, 40));
		}
	
	@Test
	public void zoom_seekbar_magnifies_beyond_the_window() throws Exception
		{
		main_activity.icon_zoom.performClick();
		assertEquals(View.VISIBLE, main_activity.seekbar_zoom.getVisibility());
		main_activity.icon_size.performClick();
		assertEquals(View.INVISIBLE, main_activity.seekbar_zoom.getVisibility());
		main_activity.icon_zoom.performClick();
		main_activity.seekbar_zoom.setProgress(2);
		
		// The window's top-left corner is (-72, -30); picture pixel (0, 0) lands at (144, 60),
		// outside the unmagnified window, and the red quarter grows threefold from there
		Bitmap front = touch(MotionEvent.ACTION_DOWN, 40, 40, 0.1f);
		assertEquals(pattern(143, 100), front.getPixel(143, 100));
		assertEquals(RED, front.getPixel(144, 60));
		assertEquals(RED, front.getPixel(319, 199));
		}
	}
