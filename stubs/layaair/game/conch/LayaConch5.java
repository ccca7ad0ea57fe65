// Stand-in for the LayaAir engine (a whole engine, not rebuilt here).
package layaair.game.conch;

import android.util.Log;

public class LayaConch5 {
    private static final LayaConch5 instance = new LayaConch5();

    public static LayaConch5 GetInstance() {
        return instance;
    }

    public void game_plugin_exitGame() {
        Log.i("LayaConch5", "exitGame");
    }
}
