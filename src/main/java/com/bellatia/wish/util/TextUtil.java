/*
 * Text helpers for length limits, ids, dates and number formatting. All length checks use one
 * weighting: a char from 32 to 122 counts 1 and any other char counts 2, so "ab中" weighs 4.
 * getByteLength(EditText) and getRemainingLength halve that weight, while getByteLength(String)
 * and limitInputLength use it whole. The date helpers create a new SimpleDateFormat on each call,
 * in the default locale. limitInputLength truncates the EditText in place and may show a toast
 * through the given activity.
 */
package com.bellatia.wish.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.util.TimeFormatException;
import android.widget.EditText;

import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellatia.wish.ui.base.BaseActivity;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class TextUtil {

	/**
	 * 获取一段文字的字节长度
	 * 
	 * @return 获取一段文字的实际长度
	 */
	public static int getByteLength(EditText spText) {
		// The trimmed text is weighed and the weight halved with truncation: "ab中" weighs 1+1+2=4
		// and gives 2, while "abc" weighs 3 and gives 1.
		String text = spText.getText().toString().trim();
		int result = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 32 && c <= 122) {
				result += 1;
			} else {
				result += 2;
			}
		}
		return (int) (result / 2d);
	}

	/**
	 * The text is not trimmed, and the result is half of limit minus weight, truncated toward
	 * zero, so it can go negative: limit 10 with weight 13 gives (int)(-1.5) = -1.
	 */
	public static int getRemainingLength(EditText spText, int limit) {
		String text = spText.getText().toString();
		int result = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 32 && c <= 122) {
				result += 1;
			} else {
				result += 2;
			}
		}
		return (int) ((limit - result) / 2d);
	}

	/**
	 * Null or empty text gives 0; unlike the EditText version, the text is neither trimmed nor the
	 * weight halved.
	 */
	public static int getByteLength(String text) {
		int result = 0;
		if (text != null && text.length() > 0) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c >= 32 && c <= 122) {
					result += 1;
				} else {
					result += 2;
				}
			}
		}
		return result;
	}

	public static String generateUuidString() {
		String uuid = UUID.randomUUID().toString();
		// Drops the four hyphens of the 36-char 8-4-4-4-12 UUID form, leaving 32 hex chars.
		return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
	}

	public static String getFormattedString(Context context, int formatStrRId, Object... parameters) {
		String formatStr = context.getString(formatStrRId);
		// MessageFormat fills placeholders such as {0} from parameters, and a single quote in the
		// resource string starts a quoted section.
		return MessageFormat.format(formatStr, parameters);
	}

	/**
	 * Whether the text is one or more decimal digits.
	 */
	public static boolean isDecimal(String text) {
		// Signs, points and spaces make the result false, so "-1" and "1.5" both fail.
		return text != null && text.matches("[0-9]+");
	}

	public static String formatFileTime(Date date) {
		// The pattern uses only digits and underscores, with no spaces or colons.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return dateFormatter.format(date);
	}

	public static String formatDate(Date date, TimeFormatTypeEnum timeFormatType) {
		// timeFormatType supplies the pattern; if format throws TimeFormatException, the preset
		// fallback string is returned instead.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(timeFormatType.getFormat());
		String dateStr = "\u672a\u77e5";
		try {
			dateStr = dateFormatter.format(date);
		} catch (TimeFormatException ex) {
			ex.printStackTrace();
		}
		return dateStr;
	}

	public static String formatDate(Date date, TimeFormatTypeEnum timeFormatType, boolean isHour0) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(timeFormatType.getFormat());
		if (isHour0) {
			// With isHour0 set, the output is in GMT+0 rather than the device zone, so midnight
			// UTC shows as 00:00 wherever the device is.
			dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		}
		String dateStr = "\u672a\u77e5";
		try {
			dateStr = dateFormatter.format(date);
		} catch (TimeFormatException ex) {
			ex.printStackTrace();
		}
		return dateStr;
	}

	public static Date parseDate(String formatStr, String dateStr) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.parse(dateStr);
	}

	public static void showEmojiWarning(Context context, final EditText editText) {
		// Both buttons clear editText, so the input is discarded whichever button the user taps.
		DialogHelper.showConfirmDialog(context, new DialogHelper.ConfirmDialogListener() {

			@Override
			public void onPositiveClick(DialogInterface dialog) {
				editText.setText("");
			}

			@Override
			public void onNegativeClick(DialogInterface dialog) {
				editText.setText("");
			}
		}, "\u63d0\u793a", "\u8f93\u5165\u683c\u5f0f\u6709\u8bef, \u4e0d\u652f\u6301\u8868\u60c5\u54e6~", "\u786e\u8ba4");
	}

	private static boolean isValidXmlChar(char c) {
		return c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF);
	}

	/**
	 * 限制输入长度(一个汉字等于2个字符)
	 * 
	 * @param activity
	 *            activity实例(用于处理超过设定字符的提示)
	 * @param editText
	 *            控制的文本框
	 * @param maxLength
	 *            输入最大长度(一个汉字等于2个字符)
	 * @return 长度在最小与最大长度之间时返回true
	 */
	public static boolean limitInputLength(BaseActivity activity, EditText editText, int maxLength, int minLength, boolean showToast) {
		Editable editable = editText.getText();
		String str = editable.toString();
		// The cursor end is kept so that, after an overflow, text past the cursor is dropped too.
		int index = Selection.getSelectionEnd(editable);

		int length = 0;
		int sl = str.length();
		for (int i = 0; i < sl; i++) {
			char c = str.charAt(i);
			if (c >= 32 && c <= 122) {// 1个字节的字符
				length += 1;
			} else {
				length += 2; // 中文
			}

			// The text is cut to the chars before the overflowing one, then to the cursor if that
			// is earlier. With maxLength 4, "abc中d" and the cursor at the end, the weight reaches
			// 5 at 中 (i = 3), which leaves "abc" with the cursor at its end.
			if (length > maxLength) {
				editText.setText(str.substring(0, i));
				Editable newEditable = editText.getText();
				int newLen = newEditable.length();
				if (index > newLen) {
					index = newEditable.length();
				}
				editText.setText(str.substring(0, index));
				Selection.setSelection(editText.getText(), editText.getText().length());
				if (showToast) {
					// The limit shown is maxLength/2 with integer division, so a maxLength of 5
					// shows 2.
					activity.showToast("亲,不能超过" + (maxLength/2) + "个字哦~", false);
				}
				
				// Returns false as soon as the text has been truncated.
				return false;
			}

			// Only the last char decides: mid-text the weight can still grow, so the loop
			// continues.
			if (length < minLength) {
				if (i == str.length() - 1) {
					return false;
				}
			}
		}

		// Empty text never enters the loop, and is shorter than any positive minimum.
		return length >= minLength;
	}
	
	/**
	 * 限制输入长度(一个汉字等于2个字符)
	 * 
	 * @param activity
	 *            activity实例(用于处理超过设定字符的提示)
	 * @param editText
	 *            控制的文本框
	 * @param maxLength
	 *            输入最大长度(一个汉字等于2个字符)
	 * @return 长度在最小与最大长度之间时返回true
	 */
	public static boolean limitInputLength(BaseActivity activity, EditText editText, int maxLength, int minLength, boolean showToast, String notice) {
		// Follows the same steps as the overload above, except that the toast shows the caller's
		// notice instead of a message built from maxLength.
		Editable editable = editText.getText();
		String str = editable.toString();
		int index = Selection.getSelectionEnd(editable);

		int length = 0;
		int sl = str.length();
		for (int i = 0; i < sl; i++) {
			char c = str.charAt(i);
			if (c >= 32 && c <= 122) {// 1个字节的字符
				length += 1;
			} else {
				length += 2; // 中文
			}

			if (length > maxLength) {
				editText.setText(str.substring(0, i));
				Editable newEditable = editText.getText();
				int newLen = newEditable.length();
				if (index > newLen) {
					index = newEditable.length();
				}
				editText.setText(str.substring(0, index));
				Selection.setSelection(editText.getText(), editText.getText().length());
				if (showToast) {
					activity.showToast(notice, false);
				}
				
				return false;
			}

			if (length < minLength) {
				if (i == str.length() - 1) {
					return false;
				}
			}
		}

		return length >= minLength;
	}


	public static String formatFileTimeMillis(Date date) {
		// Adds a millisecond field to the formatFileTime pattern, so two names made within one
		// second differ.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
		return dateFormatter.format(date);
	}

	/**
	 * Stops at the first char that isValidXmlChar rejects. Tab, newline and carriage return pass,
	 * while other control chars below 0x20, surrogate halves and 0xFFFE–0xFFFF fail, so any emoji
	 * stored as a surrogate pair makes the result true. txt must not be null.
	 */
	public static boolean containsInvalidChar(String txt) {
		boolean ret = false;
		int len = txt.length();
		for (int i = 0; i < len; ++i) {
			char c = txt.charAt(i);
			if (!isValidXmlChar(c)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/** An amount of money with at most two decimals and no trailing zeros: 12.5, 8, 0.35. */
	public static String formatMoney(Float money) {
		// A null amount formats as "0"; DecimalFormat rounds in HALF_EVEN mode and uses the
		// default locale's decimal separator.
		return new DecimalFormat("0.##").format(money == null ? 0f : money);
	}

	/** A share in percent, with at most one decimal: 33.3, 50. */
	public static String formatFloat(Float value) {
		// A null value formats as "0", with the same rounding and locale rules as formatMoney.
		return new DecimalFormat("0.#").format(value == null ? 0f : value);
	}

	/** A day, with its hour and minute when withTime is set. */
	public static String formatTime(Date date, boolean withTime) {
		return formatDate(date, withTime ? TimeFormatTypeEnum.yyyyMMdd_HHmm : TimeFormatTypeEnum.yyyyMMdd);
	}
}
