package com.cn.quademex;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int icon = 0x7f020000;
	}

	public static final class layout {
		public static final int main = 0x7f030000;
	}
	
	public static final class raw {
		public static final String device = "bin/device.bin";
	}

	public static final class string {
		public static final String about = "About";
		public static final String about_dialog = ",Inc";
		public static final String alert = "Alert";
		public static final String cancel = "Cancel";
		public static final String confirm = "Confirm";
		public static final String disable_smooth_scale = "High performance";
		public static final String enable_smooth_scale = "High quality";
		public static final String exit = "";
		public static final String exit_dialog = "是否确认退出?";
		public static final String launcher = "Start";
		public static final String no = "";
		public static final String no_midlet_found = "No avaliable MIDLET";
		public static final String reject = "Reject";
		public static final String restart = "Restart";
		public static final String service_name = "JoyLibService";
		public static final String skip = "Ignore";
		public static final String smsnotify = "";
		public static final String yes = "";
	}

	public static final class style {
		public static final int Theme_NoBackground = 0x7f060000;
	}
}
