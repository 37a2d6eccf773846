/*
 * Shows the tutorial layout and nothing more; onResume only calls the superclass.
 */
package com.ixvadex.thermometerlibrary;

import android.app.Activity;
import android.os.Bundle;

import com.ixvadex.thermometer.R;

public class TutorialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);

	}

	@Override
	protected void onResume() {
		super.onResume();
		

		
	}
	

}// close class
