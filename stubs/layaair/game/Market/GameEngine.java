// Stand-in for the LayaAir engine (a whole engine, not rebuilt here).
// Its view is a plain placeholder naming the game URL it would load.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Options are only stored, and init ignores its thread mode and builds a black text view naming
 * the gameUrl option, where LayaAir would load and run that game; the lifecycle calls only log.
 */
public class GameEngine implements IPlugin {
    private static final String TAG = "LayaEngine";

    private final Context context;
    private final Map<String, String> options = new HashMap<String, String>();
    private IPluginRuntimeProxy proxy;
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public void game_plugin_init(int threadMode) {
        view = new TextView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("LayaAir: " + options.get("gameUrl"));
        Log.i(TAG, "init " + options);
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "pause");
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "resume");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "destroy");
    }
}
