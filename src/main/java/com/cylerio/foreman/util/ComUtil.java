/*
 * Formats money amounts given as strings in yuan.
 */
package com.cylerio.foreman.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 通用格式工具
 */
public class ComUtil {

	/**
	 * 以元为单位的金额串，最多保留两位小数（四舍五入），去掉末尾的0，例如 "1250.50" 得到 "1250.5"，"300.0" 得到 "300"；
	 * 空串为 "0"
	 */
	public static String formatMoneyUnitYuan(String money) {
		if (TextUtils.isEmpty(money)) {
			return "0";
		}
		DecimalFormat format = new DecimalFormat("0.##");
		format.setRoundingMode(RoundingMode.HALF_UP);
		// BigDecimal parses the text exactly, and text that is not a number throws
		// NumberFormatException. For example, "2.345" rounds half up to "2.35".
		return format.format(new BigDecimal(money));
	}
}
