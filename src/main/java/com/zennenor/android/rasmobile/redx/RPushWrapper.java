/*
 * Lazily creates one shared RPush object on the first getInstance call and returns that same
 * object on every later call.
 */
package com.zennenor.android.rasmobile.redx;

import com.zennenor.android.redx.push.RPush;

public class RPushWrapper {
	
	private static RPush s_instance = null;
	
	public static RPush getInstance() {
		if(s_instance == null) {
			s_instance = new RPush();
		}
		
		return s_instance;
	}
}
