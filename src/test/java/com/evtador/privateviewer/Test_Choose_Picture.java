/*
 * Drives the picture-picking path end to end: choose clicks the lower-left icon and answers the
 * picker with a picture made by put_Picture or with a cancel, then each test checks what
 * onActivityResult left behind. assert_Laid_Out checks sizes, the pattern and the stacking order,
 * and assert_Corners checks the decoded quarter colours.
 */
package com.evtador.privateviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The lower-left icon, the picker, downsampling and the hidden canvas
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Test_Choose_Picture extends Test_Support
	{
	// Both canvases are laid out at the fitted size, the front one patterned and under the icon
	void assert_Laid_Out(int width, int height)
		{
		// Both canvases must sit at (0, 0) with the fitted size, so a picture pixel lines up with
		// the pattern pixel above it.
		for (MyImageView canvas : new MyImageView[] {main_activity.main_canvas, main_activity.main_canvas_2})
			{
			RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) canvas.getLayoutParams();
			assertEquals(0, layout_params.leftMargin);
			assertEquals(0, layout_params.topMargin);
			assertEquals(width, layout_params.width);
			assertEquals(height, layout_params.height);
			}
		// adopt_New_Bitmap gives the front bitmap the picture's pixel size, and recolor_New_Bitmap
		// repaints it: (0, 0) falls in a dark 10-pixel check and (10, 0) in the light one beside
		// it.
		Bitmap front = ((BitmapDrawable) main_activity.main_canvas.getDrawable()).getBitmap();
		assertEquals(main_activity.main_canvas_2.stored_bitmap.getWidth(), front.getWidth());
		assertEquals(main_activity.main_canvas_2.stored_bitmap.getHeight(), front.getHeight());
		assertEquals(DARK, front.getPixel(0, 0));
		assertEquals(LIGHT, front.getPixel(10, 0));
		
		// The picture stays under the front canvas, which stays under the icons that
		// onActivityResult brings back to the front.
		ViewGroup relative_layout = (ViewGroup) main_activity.main_canvas.getParent();
		assertTrue(relative_layout.indexOfChild(main_activity.main_canvas_2) < relative_layout.indexOfChild(main_activity.main_canvas));
		assertTrue(relative_layout.indexOfChild(main_activity.main_canvas) < relative_layout.indexOfChild(main_activity.icon_open));
		}
	
	void assert_Corners(Bitmap picture)
		{
		int right = picture.getWidth() - 1;
		int bottom = picture.getHeight() - 1;
		assertEquals(QUARTER_COLORS[0], picture.getPixel(0, 0));
		assertEquals(QUARTER_COLORS[1], picture.getPixel(right, 0));
		assertEquals(QUARTER_COLORS[2], picture.getPixel(right, bottom));
		assertEquals(QUARTER_COLORS[3], picture.getPixel(0, bottom));
		}
	
	@Test
	public void small_picture_is_decoded_whole_and_fitted_to_the_screen() throws Exception
		{
		Intent picker = choose(put_Picture(160, 100));
		
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
		// On the 320-wide screen the fit scale is 320 / 160 = 2, giving a 320x200 layout; 160 /
		// 320 and 100 / height are both 0 in integer division, so downsample_ratio falls back to
		// 1.
		assertEquals(1, MainActivity.downsample_ratio);
		assertEquals(160, main_activity.main_canvas_2.stored_bitmap.getWidth());
		assertEquals(100, main_activity.main_canvas_2.stored_bitmap.getHeight());
		assert_Corners(main_activity.main_canvas_2.stored_bitmap);
		assert_Laid_Out(320, 200);
		}
	
	@Test
	public void large_picture_is_downsampled_and_replaces_the_earlier_one() throws Exception
		{
		choose(put_Picture(160, 100));
		MyImageView earlier = main_activity.main_canvas_2;
		
		choose(put_Picture(1280, 940));
		
		// An index of -1 means the earlier hidden canvas was removed from the layout.
		assertEquals(-1, ((ViewGroup) main_activity.main_canvas.getParent()).indexOfChild(earlier));
		// The width quotient 1280 / 320 = 4 gives the ratio, so the stored bitmap is 1280 / 4 by
		// 940 / 4 = 320x235, and the fit scale 0.25 gives the same layout size.
		assertEquals(4, MainActivity.downsample_ratio);
		assertEquals(320, main_activity.main_canvas_2.stored_bitmap.getWidth());
		assertEquals(235, main_activity.main_canvas_2.stored_bitmap.getHeight());
		assert_Corners(main_activity.main_canvas_2.stored_bitmap);
		assert_Laid_Out(320, 235);
		}
	
	@Test
	public void cancelled_or_unreadable_pick_changes_nothing() throws Exception
		{
		// A cancel sends RESULT_CANCELED with no data, so the front canvas keeps its full screen
		// width.
		choose(null);
		assertNull(main_activity.main_canvas_2);
		assertEquals(MainActivity.screen_width, main_activity.main_canvas.getLayoutParams().width);
		
		choose(put_Picture(160, 100));
		MyImageView chosen = main_activity.main_canvas_2;
		choose(null);
		assertSame(chosen, main_activity.main_canvas_2);
		assertEquals(320, main_activity.main_canvas.getLayoutParams().width);
		
		// A picture in the store whose file was never written
		ContentValues values = new ContentValues();
		// The store entry has no written file, so nothing can be decoded from it and the earlier
		// picture stays.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "missing.png");
		choose(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
		assertSame(chosen, main_activity.main_canvas_2);
		assertEquals(320, main_activity.main_canvas.getLayoutParams().width);
		}
	}
