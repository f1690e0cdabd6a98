/*
 * Static null and emptiness checks for strings, lists and objects; each returns true for null
 * input instead of throwing.
 */
package com.callatro.module.ipc.ir.util;

import java.util.List;

/**
 * 验证帮助类
 */
public class Validator {

	/**
	 * 验证是否为空，判断字符串是否为NULL或者长度为0或者由空格组成
	 *
	 * @param text
	 *            验证的字符串
	 * @return boolean
	 */
	public static boolean isBlank(String text) {
		// The literal "null" in any letter case, even with surrounding spaces, also counts as
		// blank, so " NULL " returns true.
		return (text == null || text.length() == 0 || "".equals(text.trim()) || "null"
				.equalsIgnoreCase(text.trim()));
	}

	/**
	 * 验证列表是否为空
	 */
	public static boolean isEmptyList(List<?> list) {
		return list == null || list.isEmpty() || list.size() == 0;
	}

	public static boolean isNull(Object o) {
		return o == null;
	}
}
