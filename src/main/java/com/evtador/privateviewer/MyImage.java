/*
 * An ImageView built from a drawable resource that adds itself to the given RelativeLayout and
 * places itself by percentages of MainActivity's static screen size. Placing takes two steps:
 * setLeftAndTop stores pixel margins, then a width/height method rebuilds the layout params using
 * those margins. The single-percentage form keeps the bitmap's aspect ratio, and the
 * two-percentage form stretches it.
 */
package com.evtador.privateviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class MyImage extends ImageView 
	{
	int intended_width;
	int intended_height;
	int intended_left;
	int intended_top;
	
	int left_pct;
	int top_pct;
	
	int tap_counter;
		
	RelativeLayout relative_layout;
	Context context;
	MainActivity main_activity;
	
	/**
	 * Pixel size of the resource bitmap, read once in the constructor; the single-percentage
	 * sizing uses their ratio to keep the image's shape.
	 */
	int bitmap_width;
	int bitmap_height;
	
	@SuppressLint("NewApi")
	public MyImage(MainActivity main_activity_in, RelativeLayout relative_layout_in, Context context_in, int image_src_num)
		{			
		super(context_in);
		
		main_activity = main_activity_in;
		
		relative_layout = relative_layout_in;
		context = context_in;
		
		relative_layout.addView(this);
		this.setImageResource(image_src_num);
		
		//Get image specs
		BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(image_src_num); 
		bitmap_height = bd.getBitmap().getHeight(); 
		bitmap_width = bd.getBitmap().getWidth(); 
		}
	
	/**
	 * Scales one side to pct_in percent of the screen and derives the other from the bitmap's
	 * aspect ratio; any string other than "w" or "h" leaves both at zero. Example: screen width
	 * 1080, pct 50 and a 2000x1000 bitmap give width 540 and height 270.
	 */
	private void setWidthAndHeight(int pct_in, String width_or_height)
		{			
		int width_to_use = 0;
		int height_to_use = 0;
		
		if (width_or_height.equals("w"))
			{					
			double exact_width = MainActivity.screen_width * (pct_in / (double) 100);
			width_to_use = (int) exact_width;
			
			height_to_use = (int) (bitmap_height * (exact_width / bitmap_width));
			}
			
		else if (width_or_height.equals("h"))
			{
			double exact_height = MainActivity.screen_height * (pct_in / (double) 100);
			height_to_use = (int) exact_height;
			
			width_to_use = (int) (bitmap_width * (exact_height / bitmap_height));
			}
				
		intended_width = width_to_use;
		intended_height = height_to_use;
		
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width_to_use, height_to_use);
		// Reuses the margins stored by setLeftAndTop, so that call must come first or the view
		// keeps the last stored position.
		layout_params.setMargins(intended_left, intended_top, 0, 0);						
		this.setLayoutParams(layout_params);
		
		// FIT_XY stretches the bitmap to fill exactly the size just set.
		this.setScaleType(ScaleType.FIT_XY);
		}	
	
	/**
	 * Scales each side on its own, so the image stretches when the two percentages don't match the
	 * bitmap's shape.
	 */
	private void setWidthAndHeight(int width_pct_in, int height_pct_in)
		{					
		int width = (int) ((width_pct_in / (double) 100) * MainActivity.screen_width);
		int height = (int) ((height_pct_in / (double) 100) * MainActivity.screen_height);
		
		intended_width = width;
		intended_height = height;
		
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width, height);
		layout_params.setMargins(intended_left, intended_top, 0, 0);						
		this.setLayoutParams(layout_params);
		
		this.setScaleType(ScaleType.FIT_XY);
		}
	
	/**
	 * Converts percentages to pixel margins, e.g. 25 percent of a 1080-wide screen gives 270; the
	 * zero-size params are replaced by the width/height call that follows.
	 */
	private void setLeftAndTop(int left_pct_in, int top_pct_in)
		{
		//Store image percentage
		left_pct = left_pct_in;
		top_pct = top_pct_in;
				
		//Set intended image position
		int left = (int) ((left_pct_in / (double) 100) * MainActivity.screen_width);
		int top = (int) ((top_pct_in / (double) 100) * MainActivity.screen_height);
		intended_left = left;
		intended_top = top;
		
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(0, 0);
		layout_params.setMargins(left, top, 0, 0);						
		this.setLayoutParams(layout_params);
		}
	
	void setImageDimensions(int left_pct, int top_pct, int pct_in, String width_or_height)
		{
		setLeftAndTop(left_pct, top_pct);
		setWidthAndHeight(pct_in, width_or_height);
		}
	
	void setImageDimensions(int left_pct, int top_pct, int width_pct, int height_pct)
		{
		setLeftAndTop(left_pct, top_pct);
		setWidthAndHeight(width_pct, height_pct);
		}
	
	/**
	 * Applies the pixel values directly and leaves the intended and percentage fields as they
	 * were.
	 */
	void setImageDimensions_nonPCT(int left, int top, int width, int height)
		{					
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width, height);
		layout_params.setMargins(left, top, 0, 0);						
		this.setLayoutParams(layout_params);
		
		this.setScaleType(ScaleType.FIT_XY);
		}
	}
