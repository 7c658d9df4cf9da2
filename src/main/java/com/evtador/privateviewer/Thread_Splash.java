/*
 * Waits the configured splash time on a background thread, then posts destroy_Splash to
 * handler_positioner so the splash is removed on that handler's thread.
 */
package com.evtador.privateviewer;

import android.widget.RelativeLayout;

class Thread_Splash extends Thread
	{			
	MainActivity main_activity;
	RelativeLayout relative_layout;

	public Thread_Splash(MainActivity main_activity_in, RelativeLayout relative_layout_in)
		{
		main_activity = main_activity_in;
		relative_layout = relative_layout_in;
		}
		
	public void run()
		{
		//Show splash for a few moments
		try 
			{
			// An interrupt ends the wait early, and the splash is still removed.
			Thread.sleep(MainActivity.waittime_splash_screen_in_ms);
			}
		
		catch (Exception e) 
			{
			}			
		
		//Hide splash screen		
		main_activity.handler_positioner.post(new Runnable()
			{
			@Override
			public void run()
				{
				main_activity.destroy_Splash();
				}
			}
		);
		}
	}
