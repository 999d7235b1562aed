/*
 * Keeps encoded text as bytes, with a flag that says whether they are UTF-8. fromString encodes a
 * Java string and appends a zero terminator, so the buffer is one byte longer than the text.
 * toString passes the bytes and the flag to StringManager for decoding. set copies another
 * instance's bytes and flag.
 */
package com.zennenor.android.redx;

import com.zennenor.android.rasmobile.util.StringManager;
import com.zennenor.android.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;

public final class RString {
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = RString.class.getSimpleName();
	
	public static final String UTF8 = "UTF-8";
	
	private boolean			_isUTF8;
	private byte[] 			_string;
	
	/**
	 * Starts as an empty buffer with no terminator byte, unlike strings filled by fromString.
	 */
	public RString() { 
		_isUTF8 = false;
		_string = new byte[0];
	}
	
	public void set(RString str) {
		int count = str._string.length;

		this._isUTF8 = str._isUTF8;
		_string = new byte[count];
		System.arraycopy(str._string, 0, _string, 0, count);
	}
	
	public void clear() {
		_isUTF8 = false;
		if (_string != null)
			_string = new byte[0];
	}
	
	public void fromString(String javaString) {
		try {
			byte[] buf = javaString.getBytes(UTF8);
			final int len = buf.length;

			// Example: "ab" encodes to 2 bytes and is stored as 3, {a, b, 0}.
			_string = new byte[len + 1];
			_isUTF8 = true;
			System.arraycopy(buf, 0, _string, 0, len);
			_string[len] = 0;		// terminate character
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On this path the buffer holds only the terminator, and _isUTF8 keeps its previous
			// value.
			_string = new byte[1];
			_string[0] = 0;			// terminate character
		}
	}
	
	public void fromString(String javaString, String codeDescription) {
		// The comparison is exact and case-sensitive, so "utf-8" takes the other branch.
		final boolean isUTF8 = (codeDescription.compareTo(UTF8) == 0);
		
		if (isUTF8) {
			fromString(javaString);
		}
		else {
			byte[] buf = StringUtil.getByteBuffer(javaString, codeDescription).array();
			if (buf != null && buf.length != 0) {
				_string = new byte[buf.length + 1];
				_isUTF8 = false;
				System.arraycopy(buf, 0, _string, 0, buf.length);
				_string[buf.length] = 0;		// terminate character
			}
			else {
				// Empty input gives just a terminator byte, and _isUTF8 keeps its previous value.
				_string = new byte[1];
				_string[0] = 0;					// terminate character
			}
		}
	}
	
	public String toString() {
		String str = StringManager.getString(_string, _isUTF8);
		
		return str;
	}
	
	public boolean isUTF8() { return _isUTF8; }
	/**
	 * Returns the internal array, including the trailing zero when it was filled by fromString.
	 */
	public final byte[] getBuffer() { return _string; }
}
