package com.evtador.privateviewer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.Robolectric;

/**
 * Starts MainActivity as Android does and cleans up after it. Thread_Splash and Thread_Touch
 * never stop and the statics outlive the activity, so finish() mutes the old activity's
 * handler and puts the statics back to a new process's values.
 */
class Test_Support
	{
	static MainActivity start()
		{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
		}
	
	// Gives Thread_Touch time for a tick, then runs what it posted
	static void wait_For_Touch_Thread() throws InterruptedException
		{
		Thread.sleep(250);
		shadowOf(Looper.getMainLooper()).idle();
		}
	
	static void finish(MainActivity main_activity)
		{
		main_activity.handler_positioner = new Handler(Looper.getMainLooper())
			{
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis)
				{
				return false;
				}
			};
		
		MainActivity.downsample_ratio = 1;
		MainActivity.downsample_width_to_use = 0;
		MainActivity.downsample_height_to_use = 0;
		MainActivity.current_pressure_chosen = 0;
		MainActivity.current_zoom_chosen = 0;
		MainActivity.touch_status = "";
		}
	}
