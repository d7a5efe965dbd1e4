package com.dorrobex.aliCloudOss;

/** Auto-generated, do not edit */
public final class R {
	public static final class string{
		public static final int app_name = 0x7f0b003b;
	}
	private R(){}
}
