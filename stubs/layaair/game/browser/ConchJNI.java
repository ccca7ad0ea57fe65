// Stand-in for the LayaAir engine (a whole engine, not rebuilt here).
// It runs no script: it logs each one it is asked to run.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static final String TAG = "ConchJNI";

    public static void RunJS(String script) {
        Log.i(TAG, script);
    }
}
