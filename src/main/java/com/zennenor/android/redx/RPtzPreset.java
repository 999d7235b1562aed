/*
 * Pairs a preset index with a name stored as an RString.
 */
package com.zennenor.android.redx;

import android.annotation.SuppressLint;

public final class RPtzPreset {
	private int		_index;
	private RString	_name;

	public RPtzPreset() { 
		_index = 0;
		_name = new RString();
	}
	
	public int index() { return _index; }
	public String name() { return _name.toString(); } 
	
	@SuppressLint("DefaultLocale")
	public String toString() {
		// Renders as index, space, colon, name, e.g. 3 :Gate.
		return _index + " :" + _name.toString();
	}
}
