package com.garridex.zfzzn.nearme.gamecenter;

public final class R {
	public static final class attr {
	}

	public static final class anim {
		public static final int dcn_left_in = 2131034130;
		public static final int dcn_left_out = 2131034131;
	}

	public static final class drawable {
		public static final int dcn_animation_splash = 2130837693;
		public static final int dcn_sdk_loading01 = 2130837694;
		public static final int dcn_sdk_loading02 = 2130837695;
		public static final int dcn_sdk_loading03 = 2130837696;
		public static final int dcn_sdk_loading04 = 2130837697;
		public static final int dcn_sdk_loading05 = 2130837698;
		public static final int dcn_sdk_splash = 2130837699;
		public static final int dyb_test_icon = 2130837700;
	}

	public static final class id {
		public static final int a = 2131493226;
		public static final int b = 2131493227;
		public static final int c = 2131493228;
		public static final int d = 2131493229;
		public static final int dcn_init_img = 2131493221;
		public static final int dcn_init_msg = 2131493224;
		public static final int dcn_splash_img_frame = 2131493223;
		public static final int dcn_splash_linear = 2131493222;
		public static final int dcn_version_tv = 2131493225;
	}

	public static final class layout {
		public static final int dcn_sdk_splash = 2130968662;
		public static final int dyb_test_main_activity = 2130968663;
	}

	public static final class string {
		public static final int app_name = 2131099725;
		public static final int dcn_frame_version_name = 2131099740;
		public static final int dcn_full_version = 2131099742;
		public static final int dcn_init_msg = 2131099741;
		public static final int dcn_update_plugin_failed = 2131099743;
		public static final int dcn_update_plugin_finish = 2131099747;
		public static final int dcn_update_plugin_md5_failed = 2131099744;
		public static final int dcn_update_plugin_progress = 2131099746;
		public static final int dcn_update_plugin_sign_failed = 2131099745;
		public static final int dcn_version_name = 2131099739;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131230888;
		public static final int AppTheme = 2131230889;
		public static final int Theme_Dialog_Custom = 2131231114;
		public static final int dcn_dialogWindowAnim = 2131231113;
		public static final int dcn_dialog_activity = 2131231110;
		public static final int dcn_float_activity = 2131231112;
		public static final int dcn_full_screen_activity = 2131231111;
	}
	
	public static final class xml {
		public static final int dcn_fileprovider_paths = 2131558400;
		public static final int network_security_config = 2131558401;
	}

}
