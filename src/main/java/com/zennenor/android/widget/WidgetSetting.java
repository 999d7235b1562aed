/*
 * Lazily created singleton around one static flag, false until setLimitNumber changes it, so every
 * caller reads the same value.
 */
package com.zennenor.android.widget;

public class WidgetSetting {
	private static WidgetSetting s_instance= null;
	
	private static boolean _isLimitNumber=false;
	
	public static WidgetSetting getInstance(){
		if(s_instance==null){
			s_instance=new WidgetSetting();
		}
		
		return s_instance;
	}

	public void setLimitNumber(boolean isLimitNumber){
		_isLimitNumber=isLimitNumber;
	}
	
	public boolean limitNumber(){
		return _isLimitNumber;
	}
}
