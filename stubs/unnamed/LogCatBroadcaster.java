/* Plain stand-in for an IDE's log helper that the old screens start: it does nothing. */
package unnamed;

import android.content.Context;

public class LogCatBroadcaster {
    public static void start(Context context) {
    }
}
