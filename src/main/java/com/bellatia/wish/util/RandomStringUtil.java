/*
 * Builds random strings of a given length by drawing each character uniformly from a base
 * alphabet, which defaults to the 10 digits and 52 letters. A null or empty base, or a negative
 * length, returns null, and a length of zero returns "".
 */
package com.bellatia.wish.util;

import java.util.Random;

public class RandomStringUtil {
	
	/**
	 * 生成指定长度的随机字符串(只包含 大小写字母 数字)
	 */
	public static String randomString(int countBit) {
		return randomString("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", countBit);
	}

	/**
	 * 返回一个定长的随机字符串(字符取自base)
	 */
	public static String randomString(String base, int countBit) {
		if (base == null) {
			return null;
		}
		return randomString(base.toCharArray(), countBit);
	}

	/**
	 * 返回一个定长的随机字符串
	 */
	public static String randomString(char[] base, int countBit) {
		if (base == null || base.length == 0) {
			return null;
		}
		if (countBit < 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder(countBit);
		// Each call creates a fresh Random, so successive calls do not share a sequence.
		Random rd = new Random();
		for (int i = 0; i < countBit; i++) {
			sb.append(base[rd.nextInt(base.length)]);
		}
		return sb.toString();
	}
}
