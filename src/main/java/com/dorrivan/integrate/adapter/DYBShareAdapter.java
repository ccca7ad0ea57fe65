package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;

/**
 * The share service behind DYBShareComponent; the SDK config names its class.
 */
public interface DYBShareAdapter {
	void share(Activity context, ShareParams params);

	void parise(Activity context, PariseParams params);

	void invite(Activity context, InviteParams params);

	void launchMarket(Activity activity);
}
