/*
 * Shared constants for result codes, game event types, access-restriction codes, ad close modes,
 * payment results, app identifiers and record types; the class holds no logic.
 */
package com.dorrivan.integrate.util;

public class ConstantUtil {
	public static final int HANDLE_SUCCESS = 0;
	public static final int HANDLE_FAIL = 1;
	public static final int HANDLER_NETWORK_ERROR = 2;
	public static final int ENTER_GAME = 1;
	public static final int CREATE_ROLE = 2;
	public static final int LEVEL_UP = 3;
	public static final int EXIT = 4;
	public static final int PY_BY_WAP_MODE = 1;
	public static final String DBY_SDK_VERSION = "V1.0.6";
	public static final int ACCESS_CONFINE_DEVICE_NO=1030;
	public static final int ACCESS_CONFINE_IP_ADDRESS=1031;
	public static final int ACCESS_CONFINE_USER_ACCOUNT=1032;
	public static final int AD_COLSE_TYPE_AUTO = 0;
	public static final int AD_COLSE_TYPE_MANUAL = 1;
	
	/**
	 * Payment result codes share the values 1001 with APP_BAIDU, so the meaning of a bare int
	 * depends on which group the caller expects.
	 */
	public static final int PY_RESULT_OK = 1000;
	public static final int PY_RESULT_CANCEL = 1001;
	
	
	public static final String TAG = "DYB_SDK";
	
	public static final int APP_BAIDU = 1001;
	public static final int APP_UC = 1002;
	
	/**
	 * Type codes 0 to 3 overlap in value with the result and event codes above, so they can only
	 * be told apart by context.
	 */
	public static final int TYPE_USER = 0;
	public static final int TYPE_PY = 1;
	public static final int TYPE_AD = 2;
	public static final int TYPE_SHARE = 3;
	
	
}
