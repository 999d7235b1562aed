/*
 * Helpers that encode a string into a named charset and that convert single hex digits.
 */
package com.zennenor.android.sdk.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class StringUtil {
	private static final String TAG = StringUtil.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	public static final String UTF8_CHARSET = "UTF-8";

	public static ByteBuffer getByteBuffer(String inputString, String charset) {
		ByteBuffer output_buffer;
		// Null, blank or UTF-8 names take the platform default bytes directly. Other names decode
		// those bytes as UTF-8 and re-encode them, and Charset.forName throws for an unknown name.
		if ( (charset == null) || charset.equalsIgnoreCase(UTF8_CHARSET) || (charset.trim().length() == 0) ) {
			output_buffer = ByteBuffer.wrap(inputString.getBytes());
		} else {
			Charset utf8_charset = Charset.forName(UTF8_CHARSET);
			Charset result_charset = Charset.forName(charset);

			ByteBuffer input_buffer = ByteBuffer.wrap(inputString.getBytes());
			CharBuffer input_data = utf8_charset.decode(input_buffer);

			output_buffer = result_charset.encode(input_data);
		}

		return output_buffer;
	}

	public static String ByteToHex(byte b) {
		// A negative byte is formatted as its unsigned value, so -1 gives FF.
		return String.format("%02X", b);
	}

	public static int HexToByte(char ch) {
		// Letters are offset from 'A', so 'C' gives 2 + 10 = 12.
		return (('0' <= ch) && ('9' >= ch) ? ch - '0' : ch - 'A' + 0x0a) & 0xff;
	}
}
