// Stand-in for androidx.databinding:viewbinding (not served here), which powermenu's classes use:
// a generated binding hands out its root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
