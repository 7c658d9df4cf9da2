package com.evtador.privateviewer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

/**
 * Holds the shared state that the views and threads read and write as statics, builds the
 * screen, and starts Thread_Splash and Thread_Touch.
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
	
	private RelativeLayout relative_layout;
	private MyImage splash;
	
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
		
		//Set splash screen last so it is on top
		splash = new MyImage(this, relative_layout, this, R.drawable.splash);
		splash.setImageDimensions(0, 0, 100, 100);
		
		//Start threads
		new Thread_Splash(this, relative_layout).start();
		new Thread_Touch(this, relative_layout).start();
		}
	
	void hide_All_Seekbars()
		{
		}
	
	void destroy_Splash()
		{
		relative_layout.removeView(splash);
		}
	}
