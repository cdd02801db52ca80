/*
 * Activity that only shows the test_layout resource and adds no behaviour of its own.
 */
package com.cyveno.photoalbums;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_layout);
    }
}
