// Stand-in for the zxing capture screen (camera is a device): returns the text of sjsd.scan / SJSD_SCAN under
// KEY_DATA with RESULT_OK, or RESULT_CANCELED when unset, and finishes at once.
package com.skateboard.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** Key of the scanned text in the result Intent. */
    public static final String KEY_DATA = "key_data";

    public static final String PROPERTY = "sjsd.scan";
    public static final String ENV = "SJSD_SCAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty(PROPERTY);
        if (text == null || text.isEmpty()) {
            text = System.getenv(ENV);
        }
        if (text == null || text.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(KEY_DATA, text));
        }
        finish();
    }
}
