// Stand-in for the share service the SDK config names for DYBShareComponent (a share service, not
// rebuilt): it logs what it is asked.
package com.dorrevik.share;

import android.app.Activity;
import android.util.Log;

import com.dorrivan.integrate.adapter.DYBShareAdapter;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;

public class DorrevikShareAdapter implements DYBShareAdapter {
    private static final String TAG = "DorrevikShare";

    public void share(Activity context, ShareParams params) {
        Log.i(TAG, "share");
    }

    public void parise(Activity context, PariseParams params) {
        Log.i(TAG, "parise");
    }

    public void invite(Activity context, InviteParams params) {
        Log.i(TAG, "invite");
    }

    public void launchMarket(Activity activity) {
        Log.i(TAG, "launchMarket");
    }
}
