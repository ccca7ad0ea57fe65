// Stand-in for the LayaAir engine (a whole engine, not rebuilt here).
// There is no update server: it answers 1, go on.
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
