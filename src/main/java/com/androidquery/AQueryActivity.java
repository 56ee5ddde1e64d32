package com.androidquery;

import android.app.Activity;
import android.os.Bundle;

import mp3.zing.vn.R;

/**
 * Inflates one layout and adds no behaviour of its own.
 */
public class AQueryActivity extends Activity {
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
    }
    
}
