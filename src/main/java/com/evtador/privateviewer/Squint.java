/*
 * Stores the activity and layout given at construction and defines no other behaviour.
 */
package com.evtador.privateviewer;

import android.widget.RelativeLayout;

class Squint 
	{	
	RelativeLayout relative_layout;
	MainActivity main_activity;
	
	public Squint(MainActivity main_activity_in, RelativeLayout relative_layout_in) 
		{
		main_activity = main_activity_in;
		relative_layout = relative_layout_in;
		}
	}
