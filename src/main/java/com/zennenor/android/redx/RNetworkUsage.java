/*
 * Read-only holder for byte, fps and bps counters, each starting at zero.
 */
package com.zennenor.android.redx;

public class RNetworkUsage {
	private int _bytes;
	private int _fps;
	private int _bps;
	
	public RNetworkUsage() { 
		_bytes = 0;
		_fps = 0;
		_bps = 0;
	}
	
	public int bytes() { return _bytes; }
	public int fps() { return _fps; }
	public int bps() { return _bps; }
}
