package com.evtador.privateviewer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;

// The rules of show_Image_Chunk: pressure bands, the chosen divisor and magnification
public class Test_Show_Image_Chunk extends Test_Support
	{
	Bitmap back;
	
	@Before
	public void show_A_Picture()
		{
		// A 400x100 picture with a colour of its own in each pixel, shown at its own size
		back = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 400; x++)
			{
			for (int y = 0; y < 100; y++)
				{
				back.setPixel(x, y, Color.rgb(x / 2, y, x % 2));
				}
			}
		main_activity.main_canvas.adopt_New_Bitmap(back);
		main_activity.main_canvas.setImageDimensions_nonPCT(0, 0, 400, 100);
		}
	
	// How many pixels of the touch's row show the picture after a press at (200, 50)
	int revealed_Width(float pressure, int magnification)
		{
		main_activity.main_canvas.recolor_New_Bitmap();
		Bitmap front = main_activity.main_canvas.mutable_stored_bitmap;
		main_activity.main_canvas.show_Image_Chunk(front, back, 200, 50, 50, 50, pressure, magnification);
		int count = 0;
		for (int x = 0; x < 400; x++)
			{
			if (front.getPixel(x, 50) == back.getPixel(x, 50))
				{
				count++;
				}
			}
		return count;
		}
	
	@Test
	public void harder_presses_widen_the_window_in_bands()
		{
		assertEquals(280, revealed_Width(0.1f, 0));
		assertEquals(320, revealed_Width(0.2f, 0));
		assertEquals(360, revealed_Width(0.5f, 0));
		assertEquals(400, revealed_Width(0.6f, 0));
		assertEquals(400, revealed_Width(1.0f, 0));
		}
	
	@Test
	public void chosen_window_size_divides_the_window()
		{
		MainActivity.current_pressure_chosen = 1;
		assertEquals(140, revealed_Width(0.1f, 0));
		}
	
	@Test
	public void magnification_repeats_each_pixel_over_a_block_without_gaps()
		{
		MainActivity.current_pressure_chosen = 4;
		main_activity.main_canvas.recolor_New_Bitmap();
		Bitmap front = main_activity.main_canvas.mutable_stored_bitmap;
		main_activity.main_canvas.show_Image_Chunk(front, back, 200, 50, 50, 50, 0.1f, 2);
		
		// The window starts at (172, 43); pixel (172 + i, 43 + j) fills the 3x3 block from
		// (172 + 3i, 43 + 3j)
		for (int i = 0; i < 6; i++)
			{
			for (int j = 0; j < 6; j++)
				{
				for (int a = 0; a < 3; a++)
					{
					for (int b = 0; b < 3; b++)
						{
						assertEquals(back.getPixel(172 + i, 43 + j), front.getPixel(172 + 3 * i + a, 43 + 3 * j + b));
						}
					}
				}
			}
		}
	}
