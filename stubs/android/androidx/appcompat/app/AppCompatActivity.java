// Stand-in for androidx.appcompat's AppCompatActivity, which no registry reached here serves:
// only the members that this app calls, handing on to the platform's Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** The platform action bar of the activity's theme, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
