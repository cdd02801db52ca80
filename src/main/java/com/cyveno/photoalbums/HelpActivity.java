package com.cyveno.photoalbums;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the help text: how to make, edit, share and export an album.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
	}
}
