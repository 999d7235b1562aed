/*
 * Width and height pair with value equality. toString renders it like 640x480.
 */
package com.zennenor.android.redx;

public final class RSize {
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = RSize.class.getSimpleName();
	
	private int _width;
	private int _height;
	
	public RSize() { 
		_width = 0;
		_height = 0;
	}
	
	public RSize(int width, int height) {
		_width = width;
		_height = height;
	}
	
	public void set(RSize size) {
		_width = size._width;
		_height = size._height;
	}

	public String toString() {
		return _width + "x" + _height;
	}
	
	public boolean equals(Object o) {
		// Equals only another RSize with the same width and height. Any other object, including
		// null, fails the instanceof test and gives false.
		if (o instanceof RSize) {
			return ((_width == ((RSize)o)._width) &&
					(_height == ((RSize)o)._height));
		}
		else
			return false;
	}
	
	public int width() { return _width; }
	public int height() { return _height; }
}
