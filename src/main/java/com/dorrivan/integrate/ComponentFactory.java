package com.dorrivan.integrate;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.ConstantUtil;

public class ComponentFactory {
	private static final String AD_ADAPTER = "DYB_AD_ADAPTER";
	private static final String SHARE_ADAPTER = "DYB_SHARE_ADAPTER";

	private static ComponentFactory instance;

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * Creates the adapter whose class the SDK config names for the type (ConstantUtil.TYPE_AD or
	 * TYPE_SHARE) through its no-arg constructor; null when none is named or it can't be created.
	 */
	public Object initComponent(int type) {
		String key = type == ConstantUtil.TYPE_AD ? AD_ADAPTER : type == ConstantUtil.TYPE_SHARE ? SHARE_ADAPTER : null;
		try {
			String className = new SDKConfigData(SDKDYB.getInstance().getApplication()).getValue(key);
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
