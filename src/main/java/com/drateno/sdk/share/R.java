package com.drateno.sdk.share;

public final class R {
	private R() {
	}

	public static final class xml {
		public static final int drateno_provider_paths=0x7f110007;  
		private xml() {
		}
	}
	public static final class string {
		public static final int alert_fb = 0x7f0e002a;
		public static final int alert_uninstalled = 0x7f0e002b;
		public static final int drateno_sharefailure=0x7f0e013e;
		private string() {
		}
	}
	public static final class drawable {
		public static final int drateno_sdk_share_icon_facebook = 0x7f070216;
		public static final int drateno_sdk_share_icon_instagram = 0x7f070217;
		public static final int drateno_sdk_share_icon_qq = 0x7f070218;
		public static final int drateno_sdk_share_icon_qzon = 0x7f070219;
		public static final int drateno_sdk_share_icon_sinaweibo = 0x7f07021a;
		public static final int drateno_sdk_share_icon_twitter = 0x7f07021b;
		public static final int drateno_sdk_share_icon_wechat = 0x7f07021c;
		public static final int drateno_sdk_share_icon_wechatmoments = 0x7f07021d;
		
		private drawable() {
		}
	}
}
