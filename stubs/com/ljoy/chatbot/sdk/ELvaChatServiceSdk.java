// Stand-in for the AIHelp ELva customer-service chat (a service not served under this package). It
// shows no chat: it logs what it is asked to show, and with no service to wait for reports itself
// initialised at once.
package com.ljoy.chatbot.sdk;

import android.util.Log;

import java.util.HashMap;

public class ELvaChatServiceSdk {

    public interface OnInitializationCallback {
        void onInitialized();
    }

    public static void setOnInitializedCallback(OnInitializationCallback callback) {
        callback.onInitialized();
    }

    public static void showElva(String playerName, String playerUid, String serverId, String showConversationFlag,
                                HashMap<String, Object> config) {
        Log.i("ELva", "showElva " + playerName + " " + playerUid + " " + serverId + " " + showConversationFlag + " "
                + config);
    }
}
