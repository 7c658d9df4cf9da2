/*
 * An ImageView that loads a picture from a resource or from external storage, optionally
 * downsampled, and keeps an immutable stored_bitmap as the pixel source beside a mutable ARGB_8888
 * copy that drawing routines write into. It places itself in a RelativeLayout through margin-based
 * layout params, from screen percentages or raw pixels. For the top image, the touch listener
 * stores the finger position, pressure and a status string in MainActivity statics. Thread_Touch
 * then, on the UI thread, resets the canvas to the block pattern with recolor_New_Bitmap and
 * copies a pressure-sized window of the selected image around the finger with show_Image_Chunk.
 * Methods that loop over pixels rely on bitmap_width and bitmap_height matching the current
 * bitmap.
 */
package com.evtador.privateviewer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;

@SuppressLint("ClickableViewAccessibility")
class MyImageView extends ImageView 
	{
	int intended_width;
	int intended_height;
	int intended_left;
	int intended_top;
	
	private int left_pct;
	private int top_pct;
	
	private int width_pct;
	private int height_pct;	
	
	private RelativeLayout relative_layout;
	private Context context;
	private MainActivity main_activity;
	
	private int bitmap_width;
	private int bitmap_height;
	/**
	 * Only the top image shows the select-image hint and records touch-down positions.
	 */
	private boolean flag_is_top_image;
	private boolean flag_listener_already_added;
	
	/**
	 * Sequence number taken from MainActivity's shared static counter.
	 */
	int image_number;
	
	/**
	 * Writable copy that the pixel routines draw into; stored_bitmap is the copy they read from.
	 */
	Bitmap mutable_stored_bitmap;
	Bitmap stored_bitmap;
	
	@SuppressLint("NewApi")
	public MyImageView(MainActivity main_activity_in, RelativeLayout relative_layout_in, Context context_in, int image_src_num)
		{			
		super(context_in);
		
		main_activity = main_activity_in;
		
		relative_layout = relative_layout_in;
		context = context_in;
		
		relative_layout.addView(this);
		this.setImageResource(image_src_num);
		
		//Store image
		Drawable drawable = this.getResources().getDrawable(image_src_num);
		stored_bitmap = ((BitmapDrawable)drawable).getBitmap();				
		// Resource bitmaps are immutable and setPixel needs a mutable bitmap, so the pixel
		// routines work on this copy.
		mutable_stored_bitmap = stored_bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		//Get image specs
		BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(image_src_num); 
		bitmap_height = bd.getBitmap().getHeight(); 
		bitmap_width = bd.getBitmap().getWidth();
		
		//Set image number
		set_Image_Number();
		}
	
	@SuppressLint("NewApi")
	public MyImageView(MainActivity main_activity_in, RelativeLayout relative_layout_in, Context context_in, String path_image_folder, String image_file_name)
		{			
		super(context_in);
		
		main_activity = main_activity_in;
		
		relative_layout = relative_layout_in;
		context = context_in;
		
		relative_layout.addView(this);
		// Removing and re-adding main_canvas makes it the layout's last child, so it is drawn
		// above this newly added view.
		relative_layout.removeView(main_activity.main_canvas);
		relative_layout.addView(main_activity.main_canvas);
		
		Bitmap bm = null;
		
		//If using bitmap (no downsampling)
		if (MainActivity.downsample_ratio == 1)
			{
			File location = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path_image_folder);
			File dest = new File(location, image_file_name);
					
			try 
				{
				FileInputStream fis = new FileInputStream(dest);
				// If the file can't be opened, bm stays null and the copy further down throws
				// NullPointerException, so onActivityResult first checks that the file decodes.
				bm = BitmapFactory.decodeStream(fis);
				fis.close();
				}
			
			catch (Exception e) 
				{
				}
			
			this.setImageBitmap(bm);
			}
		
		//If using downsampling
		else
			{			
			String file_fullpath = Environment.getExternalStorageDirectory().getAbsolutePath() + path_image_folder + image_file_name;
			
			Options options = new Options();
			// inSampleSize 2 decodes a bitmap half as wide and half as tall, a quarter of the
			// pixels.
			options.inSampleSize = MainActivity.downsample_ratio;
			options.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(file_fullpath, options);
			
			this.setImageBitmap(bm);
			}
						
		//Store image
		stored_bitmap = bm;		
		mutable_stored_bitmap = stored_bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		//Get image specs
		Drawable drawable = this.getDrawable();
		// Read from the drawable now shown, so the values match the decoded, possibly downsampled,
		// bitmap.
		bitmap_width = drawable.getIntrinsicWidth();
		bitmap_height = drawable.getIntrinsicHeight();
		
		//Set image number
		set_Image_Number();
		
		//Set initial screen dimensions (this also sets intended dimensions before they can be reset)
		setImageDimensions_nonPCT(0, 0, MainActivity.downsample_width_to_use, MainActivity.downsample_height_to_use);
		}
	
	/**
	 * Swaps in a new source bitmap with a fresh writable copy and refreshes the cached size,
	 * because the pixel loops in this class use bitmap_width and bitmap_height as their bounds.
	 */
	void adopt_New_Bitmap(Bitmap new_bitmap)
		{
		//Store image
		stored_bitmap = new_bitmap;		
		mutable_stored_bitmap = stored_bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		this.setImageBitmap(stored_bitmap);
					
		//Get image specs
		Drawable drawable = this.getDrawable();
		bitmap_width = drawable.getIntrinsicWidth();
		bitmap_height = drawable.getIntrinsicHeight();
		}
	
	/**
	 * Fills the writable bitmap with a 10-pixel block pattern, then makes an immutable copy of it
	 * the new stored_bitmap. Later reads of stored_bitmap, as in recolor_Image or
	 * repaint_Hiding_Screen, therefore see this pattern and not the loaded picture.
	 */
	void recolor_New_Bitmap()
		{
		int color = 0;
		
		for (int x = 0; x < bitmap_width; x++)
			{
			//Alternate background color in 10-pixel blocks
			int quot_1 = x / 10;
			int mod_1 = quot_1 % 2;
			
			for (int y = 0; y < bitmap_height; y++)
				{
				int quot_2 = y / 10;
				int mod_2 = quot_2 % 2;
				
				// The darker shade is used only where both block indexes are even. Pixel (5,5) is
				// in block (0,0) and is dark, while (15,5) is in block (1,0) and is light, so one
				// block in four is dark.
				if (mod_1 == 0 && mod_2 == 0)
					{
					color = Color.argb(255, 130, 184, 245);			
					}						
				else
					{
					color = Color.argb(255, 140, 194, 255);
					}
				
				mutable_stored_bitmap.setPixel(x, y, color);	
				}
			}
		
		//Set stored bitmap
		stored_bitmap = mutable_stored_bitmap.copy(Bitmap.Config.ARGB_8888, false);
		
		//Set modified bitmap
		this.setImageBitmap(stored_bitmap);
		}	
	
	/**
	 * Loads a file from external storage at full size, shows it and refreshes the cached size;
	 * errors while opening or decoding are swallowed.
	 */
	@SuppressLint("NewApi")
	private void showImage(String path_image_folder, String image_file_name)
		{
		File location = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path_image_folder);
		File dest = new File(location, image_file_name);
		
		Bitmap bm = null;
		
		try 
			{
			FileInputStream fis = new FileInputStream(dest);
			bm = BitmapFactory.decodeStream(fis);
			fis.close();
			}
		
		catch (Exception e) 
			{
			}
		
		this.setImageBitmap(bm);
		
		//Get image specs
		Drawable drawable = this.getDrawable();
		bitmap_width = drawable.getIntrinsicWidth();
		bitmap_height = drawable.getIntrinsicHeight();
		}
			
	/**
	 * Here the derived side uses the already truncated integer side. Example: screen width 1080 at
	 * 33 percent gives 356, and a 1000x500 bitmap then gets height 178. Any string other than "w"
	 * or "h" leaves both sides at zero.
	 */
	private void setWidthAndHeight(int pct_in, String width_or_height)
		{			
		int width_to_use = 0;
		int height_to_use = 0;
		
		if (width_or_height.equals("w"))
			{					
			width_to_use = (int) (MainActivity.screen_width * (pct_in / (double) 100));
			
			height_to_use = (int) (bitmap_height * (width_to_use / (double) bitmap_width));
			}
			
		else if (width_or_height.equals("h"))
			{
			height_to_use = (int) (MainActivity.screen_height * (pct_in / (double) 100));
			
			width_to_use = (int) (bitmap_width * (height_to_use / (double) bitmap_height));
			}
				
		intended_width = width_to_use;
		intended_height = height_to_use;
		
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width_to_use, height_to_use);
		// Margins come from the fields set by setLeftAndTop or setImageDimensions_nonPCT.
		layout_params.setMargins(intended_left, intended_top, 0, 0);						
		this.setLayoutParams(layout_params);
		
		this.setScaleType(ScaleType.FIT_XY);
		}	
	
	/**
	 * Uses its two values as pixel sizes unchanged, with no screen scaling.
	 */
	private void setWidthAndHeight(int width, int height)
		{					
		intended_width = width;
		intended_height = height;
		
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width, height);
		layout_params.setMargins(intended_left, intended_top, 0, 0);						
		this.setLayoutParams(layout_params);
		
		this.setScaleType(ScaleType.FIT_XY);
		}
	
	/**
	 * Stores the percentages and the pixel margins they give, e.g. 10 percent of a 1920-high
	 * screen is a top of 192; the zero-size params stand only until the width/height call.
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
		// Must run before the sizing call, because both width/height methods read intended_left
		// and intended_top for their margins.
		setLeftAndTop(left_pct, top_pct);
		setWidthAndHeight(pct_in, width_or_height);
		}
	
	void setImageDimensions(int left_pct, int top_pct, int width_pct, int height_pct)
		{
		setLeftAndTop(left_pct, top_pct);
		setWidthAndHeight(width_pct, height_pct);
		}
	
	/**
	 * Records the pixel values as the intended geometry, so later sizing keeps these margins and
	 * show_Image_Chunk scales touches by this width and height.
	 */
	void setImageDimensions_nonPCT(int left, int top, int width, int height)
		{
		//Store image dimensions
		intended_left = left;
		intended_top = top;
		intended_width = width;
		intended_height = height;
					
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width, height);
		layout_params.setMargins(left, top, 0, 0);						
		this.setLayoutParams(layout_params);
		
		this.setScaleType(ScaleType.FIT_XY);
		}
	
	/**
	 * Builds a dialog that can be closed only with its single button, whose null listener just
	 * dismisses it.
	 */
	void debug_alert(String title, String msg, String ok_button_name)
		{
		AlertDialog.Builder dialog = new AlertDialog.Builder(main_activity);
		
		dialog.setCancelable(false);
		
		dialog.setTitle(title);
		
		dialog.setMessage(msg);
		
		dialog.setNegativeButton(ok_button_name, null);
							
		AlertDialog alert_dialog = dialog.create();
		alert_dialog.show();
		}
	
	/**
	 * Reads each pixel from stored_bitmap and writes the filtered one into mutable_stored_bitmap,
	 * so repeated calls never compound. 0 keeps red, 1 keeps blue and 2 keeps green, always
	 * keeping alpha; any other value copies the pixel unchanged.
	 */
	void recolor_Image(int toggle_counter)
		{
		//Get original image
		Bitmap orig_image = stored_bitmap;
		
		//Get modifiable image
		Bitmap new_image = mutable_stored_bitmap;
		
		//Recolor image
		for (int x = 0; x < bitmap_width; x++)
			{
			for (int y = 0; y < bitmap_height; y++)
				{
				//Get pixel color (e.g, a, r, g, b)
				int color = orig_image.getPixel(x, y);
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);
				int alpha = Color.alpha(color);
				
				//Keep only one color channel
				if (toggle_counter == 0)
					{
					green = 0;
					blue = 0;
					}
				
				else if (toggle_counter == 1)
					{
					red = 0;
					green = 0;
					}
				
				else if (toggle_counter == 2)
					{
					red = 0;
					blue = 0;
					}
				
				//Set new color
				int new_color = Color.argb(alpha, red, green, blue);
				
				//Set new pixel color
				new_image.setPixel(x, y, new_color);
				}
			}
		
		//Set new image to ImageView
		this.setImageBitmap(new_image);
		}	
	
	void setAsTopImage()
		{
		flag_is_top_image = true;
		}
	
	/**
	 * Increments the shared static counter before reading it, so each new view gets a number one
	 * higher than the view created before it.
	 */
	private void set_Image_Number()
		{
		MainActivity.image_number++;
		image_number = MainActivity.image_number;	
		}
	
	/**
	 * Acts on main_canvas, not on this view: it copies the canvas's stored_bitmap pixel by pixel
	 * into its writable copy, which wipes out any chunks drawn there.
	 */
	void repaint_Hiding_Screen()
		{
		for (int x = 0; x < main_activity.main_canvas.bitmap_width; x++)
			{
			for (int y = 0; y < main_activity.main_canvas.bitmap_height; y++)
				{
				int color = main_activity.main_canvas.stored_bitmap.getPixel(x, y);
				main_activity.main_canvas.mutable_stored_bitmap.setPixel(x, y, color);
				}
			}
		}
	
	
	void show_Original_Front_Screen()
		{
		}
	
	/**
	 * Draws into front a window of back's pixels centred on the touch, then shows front on
	 * main_canvas. Thread_Touch calls it after recolor_New_Bitmap has reset front to the pattern,
	 * so only the current window is visible.
	 */
	void show_Image_Chunk(Bitmap front, Bitmap back, int left, int top, int width, int height, float pressure, int magnification)
		{
		//Get coordinates relative to canvas (e.g., main image)
		int[] location = new int[4];
		main_activity.main_canvas.getLocationInWindow(location);
		
		// * This is the actual position between the finger and the back image
		int relative_left = (int) ((left - location[0]) * (bitmap_width / (double) intended_width));
		int relative_top  = (int) (top * (bitmap_height / (double) intended_height));
		
		//Get ratio based on screen percentage
		double factor = 0;
		// Adding one means a setting of 0 divides by 1; each higher setting makes the window
		// smaller.
		double temp_current_pressure_chosen = MainActivity.current_pressure_chosen + 1;
				
		// Harder presses pick a larger percentage: 35 below 0.2, 40 below 0.4, 45 below 0.6 and 50
		// from there up.
		if (pressure < 0.2)
			{
			factor = 35 / temp_current_pressure_chosen;
			}
		
		else if (pressure >= 0.2 && pressure < 0.4)
			{
			factor = 40 / temp_current_pressure_chosen;
			}
		
		else if (pressure >= 0.4 && pressure < 0.6)
			{
			factor = 45 / temp_current_pressure_chosen;
			}
		
		else if (pressure < 1)
			{
			factor = 50 / temp_current_pressure_chosen;
			}
		
		else
			{
			factor = 50 / temp_current_pressure_chosen;
			}
		
		//Factor is the percentage of screen width
		int half_width_px = (int) ((factor / 100) * MainActivity.screen_width * (bitmap_width / (double) MainActivity.screen_width));
		int half_height_px = (int) ((bitmap_height / (double) bitmap_width) * half_width_px);
		
		// Shifting by the half sizes centres a window of twice those sizes on the touch point.
		relative_left = relative_left - half_width_px;
		
		int full_width_px = half_width_px * 2;
		
		relative_top = relative_top - half_height_px;
		
		int full_height_px = half_height_px * 2;
		
		
		if (magnification == 0)
			{
			//Copy the back image pixels around the touch point into the front image
			for (int x = relative_left; x < relative_left + full_width_px; x++)
				{
				for (int y = relative_top; y < relative_top + full_height_px; y++)
					{
					// getPixel and setPixel throw on coordinates outside the bitmap, so any part
					// of the window past an edge is skipped pixel by pixel.
					try
						{
						int color = back.getPixel(x, y);
						front.setPixel(x, y, color);
						}
					
					catch (Exception e)
						{
						}
					}
				}
			}
		
		else
			{			
			//Copy the back image pixels, each enlarged by the magnification
			for (int x = relative_left; x < relative_left + full_width_px; x++)
				{
				// Each source pixel becomes a (magnification + 1)-sized block growing from the
				// window's top-left corner. With relative_left 100 and magnification 2, x 100 writes
				// columns 100–102 and x 101 writes 103–105.
				int count_x_start = (x + ((x - relative_left) * magnification));
				int count_x_end = count_x_start + magnification + 1;
				
				for (int count_x = count_x_start; count_x < count_x_end; count_x++)
					{				
					for (int y = relative_top; y < relative_top + full_height_px; y++)
						{
						try
							{
							int color = back.getPixel(x, y);		
							
							// Rows are enlarged the same way as columns, so each source pixel
							// fills a square block of side magnification + 1; the enlarged copy
							// grows right and down from the window's corner, not around the touch.
							int count_y_start = (y + ((y - relative_top) * magnification));
							int count_y_end = count_y_start + magnification + 1;
							
							for (int count_y = count_y_start; count_y < count_y_end; count_y++)
								{
								front.setPixel(count_x, count_y, color);
								}							
							}
						
						catch (Exception e)
							{
							}						
						}
					}
				}
			}
		
		//Set to image viewer
		main_activity.main_canvas.setImageBitmap(front);	 
		}
		
	
	/**
	 * Attaches the touch handler at most once. The handler only records the touch in
	 * MainActivity's static fields and a status string, which Thread_Touch reads on its next 100
	 * ms tick and where the drawing happens.
	 */
	void setListener()
		{		
		if (flag_listener_already_added == false)
			{
			//Set listener
			this.setOnTouchListener
				(
				new View.OnTouchListener()
					{
					@Override
					public boolean onTouch(View v, MotionEvent event)
						{
						MyImageView my_image_view = (MyImageView) v;
						
						// Seekbars are hidden on every press. With no image in main_canvas_2 the
						// top image shows a hint; otherwise only the top image records the press.
						if (event.getAction() == MotionEvent.ACTION_DOWN)
							{
							//Hide all seekbars
							main_activity.hide_All_Seekbars();
							
							//If no image is selected
							if (main_activity.main_canvas_2 == null)
								{
								//If this is the top image
								if (my_image_view.flag_is_top_image == true)
									{
									my_image_view.debug_alert("Select Image", "First select an image to view by clicking on the lower left icon", "Ok");
									}								
								}
							
							//If an image is selected
							else
								{								
								//If this is the top image
								if (my_image_view.flag_is_top_image == true)
									{									
									//Clear bitmap to start with a "hiding" screen
									if (MainActivity.mode_for_taking_snapshots_for_GooglePlay == true)
										{
										// In snapshot mode a press first clears earlier chunks,
										// and the up and move branches below do nothing, so the
										// revealed chunk stays on screen.
										main_activity.main_canvas.repaint_Hiding_Screen();
										}
																		
									//Store coordinates
								    int x = (int) event.getX();
									int y = (int) event.getY();
									float pressure = event.getPressure();
									
									MainActivity.currently_pressed_x_pos = x;
									MainActivity.currently_pressed_y_pos = y;
									MainActivity.current_pressure_applied = pressure;
									
									//Set touch
									MainActivity.touch_status = "ACTION_DOWN";
									}
								}
							}
						
						else if (event.getAction() == MotionEvent.ACTION_UP)
							{
							//Signal that the touch has ended
							if (MainActivity.mode_for_taking_snapshots_for_GooglePlay == false)
								{	
								//Set touch
								MainActivity.touch_status = "ACTION_UP";
								}
							}
						
						else if (event.getAction() == MotionEvent.ACTION_MOVE)
							{
							// Move events aren't checked against flag_is_top_image, so any view
							// with this listener records them while an image is selected.
							if (MainActivity.mode_for_taking_snapshots_for_GooglePlay == false)
								{								
								//If an image is selected
								if (main_activity.main_canvas_2 != null)
									{
									//Store coordinates
								    int x = (int) event.getX();
									int y = (int) event.getY();
									float pressure = event.getPressure();
									
									MainActivity.currently_pressed_x_pos = x;
									MainActivity.currently_pressed_y_pos = y;
									MainActivity.current_pressure_applied = pressure;
									
									//Set touch
									MainActivity.touch_status = "ACTION_MOVE";
									}								
						    	}
							}
						
						//Prevent further processing
						return true;
						}
					}
				);
			
			//Prevents listener from being added multiple times
			flag_listener_already_added = true;
			}
		}
	}
