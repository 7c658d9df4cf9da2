package com.evtador.privateviewer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Holds the shared state that the views and threads read and write as statics, builds the
 * screen, and starts Thread_Splash and Thread_Touch (interrupted at destroy).
 */
public class MainActivity extends Activity
	{
	static int screen_width;
	static int screen_height;
	
	static int downsample_ratio = 1;
	static int downsample_width_to_use;
	static int downsample_height_to_use;
	
	static int image_number;
	
	static int current_pressure_chosen;
	static int current_zoom_chosen;
	
	static boolean mode_for_taking_snapshots_for_GooglePlay = false;
	
	static int currently_pressed_x_pos;
	static int currently_pressed_y_pos;
	static float current_pressure_applied;
	// Thread_Touch calls equals on it, so it is never null
	static String touch_status = "";
	
	static int waittime_splash_screen_in_ms = 2000;
	
	MyImageView main_canvas;
	MyImageView main_canvas_2;
	
	Handler handler_positioner = new Handler(Looper.getMainLooper());
	Thread_Touch thread_touch;
	
	private RelativeLayout relative_layout;
	private MyImage splash;
	
	MyImage icon_open;
	MyImage icon_size;
	MyImage icon_zoom;
	
	SeekBar seekbar_size;
	SeekBar seekbar_zoom;
	
	static final int REQUEST_PICK_IMAGE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		//Get screen dimensions
		DisplayMetrics display_metrics = getResources().getDisplayMetrics();
		screen_width = display_metrics.widthPixels;
		screen_height = display_metrics.heightPixels;
		
		//Set layout
		relative_layout = new RelativeLayout(this);
		setContentView(relative_layout);
		
		//Set front canvas with the hiding pattern
		main_canvas = new MyImageView(this, relative_layout, this, R.drawable.main_canvas);
		main_canvas.setImageDimensions_nonPCT(0, 0, screen_width, screen_height);
		main_canvas.recolor_New_Bitmap();
		main_canvas.setAsTopImage();
		main_canvas.setListener();
		
		//Set icon that opens the picture picker (lower left)
		icon_open = new MyImage(this, relative_layout, this, R.drawable.icon_open);
		icon_open.setImageDimensions(2, 88, 15, "w");
		icon_open.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
				}
			}
		);
		
		//Set icons that show the window size and zoom seekbars, beside the lower-left one
		icon_size = new MyImage(this, relative_layout, this, R.drawable.icon_size);
		icon_size.setImageDimensions(19, 88, 15, "w");
		icon_zoom = new MyImage(this, relative_layout, this, R.drawable.icon_zoom);
		icon_zoom.setImageDimensions(36, 88, 15, "w");
		
		//Set seekbars (hidden until their icon is clicked)
		seekbar_size = add_Seekbar(icon_size, 4);
		seekbar_zoom = add_Seekbar(icon_zoom, 3);
		
		//Set splash screen last so it is on top
		splash = new MyImage(this, relative_layout, this, R.drawable.splash);
		splash.setImageDimensions(0, 0, 100, 100);
		
		//Start threads
		new Thread_Splash(this, relative_layout).start();
		thread_touch = new Thread_Touch(this, relative_layout);
		thread_touch.start();
		}
	
	@Override
	protected void onDestroy()
		{
		super.onDestroy();
		thread_touch.interrupt();
		}
	
	@Override
	protected void onActivityResult(int request_code, int result_code, Intent data)
		{
		super.onActivityResult(request_code, result_code, data);
		
		//A cancelled pick changes nothing
		if (request_code != REQUEST_PICK_IMAGE || result_code != RESULT_OK || data == null || data.getData() == null)
			{
			return;
			}
		
		//Get the picture's file path
		Cursor cursor = getContentResolver().query(data.getData(), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		cursor.moveToFirst();
		String file_path = cursor.getString(0);
		cursor.close();
		
		//Split it into the folder under external storage (starting and ending with "/") and the file name
		int root_length = Environment.getExternalStorageDirectory().getAbsolutePath().length();
		int last_separator = file_path.lastIndexOf('/');
		String path_image_folder = file_path.substring(root_length, last_separator + 1);
		String image_file_name = file_path.substring(last_separator + 1);
		
		//Get the picture's size without decoding it
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file_path, options);
		
		//A file that can't be read or decoded changes nothing
		if (options.outWidth <= 0)
			{
			return;
			}
		
		//Fit the picture to the screen, keeping its aspect
		double scale = Math.min(screen_width / (double) options.outWidth, screen_height / (double) options.outHeight);
		downsample_width_to_use = (int) (options.outWidth * scale);
		downsample_height_to_use = (int) (options.outHeight * scale);
		
		//Downsample by the whole number of times the picture is larger than the screen
		downsample_ratio = Math.max(1, Math.max(options.outWidth / screen_width, options.outHeight / screen_height));
		
		//Replace an earlier picture
		if (main_canvas_2 != null)
			{
			relative_layout.removeView(main_canvas_2);
			}
		
		//Set hidden picture (it puts main_canvas back on top)
		main_canvas_2 = new MyImageView(this, relative_layout, this, path_image_folder, image_file_name);
		
		//Give the front canvas the picture's pixel size and repaint the pattern
		main_canvas.adopt_New_Bitmap(main_canvas_2.stored_bitmap);
		main_canvas.recolor_New_Bitmap();
		main_canvas.setImageDimensions_nonPCT(0, 0, downsample_width_to_use, downsample_height_to_use);
		
		//Bring the icons and seekbars back above the front canvas
		icon_open.bringToFront();
		icon_size.bringToFront();
		icon_zoom.bringToFront();
		seekbar_size.bringToFront();
		seekbar_zoom.bringToFront();
		}
	
	/**
	 * Adds a hidden seekbar above the icons, shown by a click on the icon. The size seekbar sets
	 * current_pressure_chosen (0 the widest window), the zoom one current_zoom_chosen (0 none).
	 */
	private SeekBar add_Seekbar(MyImage icon, int max)
		{
		final SeekBar seekbar = new SeekBar(this);
		seekbar.setMax(max);
		seekbar.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams((int) (screen_width * 0.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout_params.setMargins((int) (screen_width * 0.05), (int) (screen_height * 0.78), 0, 0);
		seekbar.setLayoutParams(layout_params);
		relative_layout.addView(seekbar);
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
			@Override
			public void onProgressChanged(SeekBar seekbar_changed, int progress, boolean from_user)
				{
				if (seekbar_changed == seekbar_size)
					{
					current_pressure_chosen = progress;
					}
				else
					{
					current_zoom_chosen = progress;
					}
				}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekbar_changed)
				{
				}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekbar_changed)
				{
				}
			}
		);
		
		icon.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				hide_All_Seekbars();
				seekbar.setVisibility(View.VISIBLE);
				}
			}
		);
		
		return seekbar;
		}
	
	void hide_All_Seekbars()
		{
		seekbar_size.setVisibility(View.INVISIBLE);
		seekbar_zoom.setVisibility(View.INVISIBLE);
		}
	
	void destroy_Splash()
		{
		relative_layout.removeView(splash);
		}
	}
