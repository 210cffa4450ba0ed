package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity, under the minified name that the app
 * calls (AppCompat is not served where this builds): a plain Activity.
 */
public class d extends Activity {
}
