package com.evtador.privateviewer;

import android.widget.RelativeLayout;

class Thread_Touch extends Thread
	{			
	MainActivity main_activity;
	RelativeLayout relative_layout;

	public Thread_Touch(MainActivity main_activity_in, RelativeLayout relative_layout_in)
		{
		main_activity = main_activity_in;
		relative_layout = relative_layout_in;
		}
		
	public void run()
		{
		// Polls every 100 ms until MainActivity interrupts it at destroy. A Runnable is posted on
		// each tick even when there is nothing to do.
		while (true)
			{
			//Delay for short length
			try
				{
				Thread.sleep(100);
				}
			
			catch (Exception e)
				{
				return;
				}
		
			//Handle the latest touch on the UI thread
			main_activity.handler_positioner.post(new Runnable()
				{
				// touch_status is read and cleared on the UI thread, so only the last event
				// written within a tick is handled. Each handled event repaints the pattern first,
				// so the previous window never lingers. UP just leaves the pattern showing.
				@Override
				public void run()
					{	
					//Stop image
					if (MainActivity.touch_status.equals("ACTION_UP"))
						{
						//Set status to empty again
						MainActivity.touch_status = "";
						
						//Reset front image to the background pattern
						main_activity.main_canvas.recolor_New_Bitmap();
						}
					
					//Start image
					else if (MainActivity.touch_status.equals("ACTION_DOWN"))
						{						
						//Set status to empty again
						MainActivity.touch_status = "";
						
						//Reset front image to the background pattern
						main_activity.main_canvas.recolor_New_Bitmap();
						
						//Draw image chunk
						main_activity.main_canvas.show_Image_Chunk(main_activity.main_canvas.mutable_stored_bitmap, main_activity.main_canvas_2.stored_bitmap,
								MainActivity.currently_pressed_x_pos, MainActivity.currently_pressed_y_pos, 50, 50, MainActivity.current_pressure_applied, MainActivity.current_zoom_chosen);
						}
									
					//Move image
					else if (MainActivity.touch_status.equals("ACTION_MOVE"))
						{
						//Set status to empty again
						MainActivity.touch_status = "";
						
						//Reset front image to the background pattern
						main_activity.main_canvas.recolor_New_Bitmap();
						
						//Draw image chunk
						main_activity.main_canvas.show_Image_Chunk(main_activity.main_canvas.mutable_stored_bitmap, main_activity.main_canvas_2.stored_bitmap, 
								MainActivity.currently_pressed_x_pos, MainActivity.currently_pressed_y_pos, 50, 50, MainActivity.current_pressure_applied, MainActivity.current_zoom_chosen);
						}
					}
				}
			);
			}
		}
	}
