/*
 * Formats prices with a yen sign and rounds decimal strings through BigDecimal.
 */
package com.briroza.rongyi.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {

	public static String toPriceStr(double price) {
		// Two fixed decimals and at least one integer digit: 3.5 gives yen sign plus "3.50", and
		// 0.456 gives "0.46".
		DecimalFormat df = new DecimalFormat("######0.00");  
		String resultStr = df.format(price); 
		return "\u00A5" + resultStr;
	}
	
	public static String toPriceStr(String price) {
		// Unparsable or null text throws here.
		double d = Double.parseDouble(price);
		DecimalFormat df = new DecimalFormat("######0.00");  
		String resultStr = df.format(d); 
		return "\u00A5" + resultStr;
	}
	/**
	 * 保留2位小数， ROUND_HALF_UP
	 * */
	public static double round(String value) {
		return round(value, 2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * 按指定小数位数和舍入模式对value取舍
	 *
	 * @param value   进行操作的值
	 * @param scale   保留的小数位数
	 * @param roundingMode 舍入模式
	 * @return 取舍后的值
	 */
	public static double round(String value, int scale, int roundingMode) {
		// Built from the decimal text, so "2.345" rounds half-up to 2.35 without binary float
		// error.
		BigDecimal bd = new BigDecimal(value);
		return bd.setScale(scale, roundingMode).doubleValue();
	}
}
