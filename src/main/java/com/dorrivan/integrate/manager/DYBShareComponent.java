/*
 * Lazily created singleton that forwards share, parise, invite and market-launch requests to a
 * DYBShareAdapter. The adapter comes from ComponentFactory when init() runs. Until init() stores a
 * non-null adapter, each forwarding method returns without doing anything or reporting back.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBShareAdapter;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.util.ConstantUtil;

public class DYBShareComponent {

	private static DYBShareComponent instance;
	private DYBShareAdapter shareComponent;

	private DYBShareComponent() {
	}

	/**
	 * The instance is created on the first call, with a second null check inside the class lock so
	 * that two racing first calls construct only one object.
	 */
	public static DYBShareComponent getInstance() {
		if (instance == null) {
			synchronized (DYBShareComponent.class) {
				if (instance == null) {
					instance = new DYBShareComponent();
				}
			}
		}
		return instance;
	}

	public void init() {
		// Calling init() again replaces the adapter with whatever the factory returns for
		// TYPE_SHARE at that moment.
		this.shareComponent = (DYBShareAdapter) ComponentFactory.getInstance().initComponent(ConstantUtil.TYPE_SHARE);
	}

	public void share(Activity context, ShareParams params) {
		if (shareComponent != null) {
			this.shareComponent.share(context, params);
		}
	}

	public void parise(Activity context, PariseParams params) {
		if (shareComponent != null) {
			this.shareComponent.parise(context, params);
		}
	}

	public void invite(Activity context, InviteParams params) {
		if (shareComponent != null) {
			this.shareComponent.invite(context, params);
		}
	}

	public void launchMarket(Activity activity) {
		if (shareComponent != null) {
			this.shareComponent.launchMarket(activity);
		}
	}

}
