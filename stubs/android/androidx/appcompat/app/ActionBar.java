// Stand-in for androidx.appcompat's ActionBar, which no registry reached here serves: it wraps
// the platform action bar and hands on the members that this app calls.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar platformBar;

    ActionBar(android.app.ActionBar platformBar) {
        this.platformBar = platformBar;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        platformBar.setBackgroundDrawable(drawable);
    }
}
