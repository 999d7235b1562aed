/*
 * Holds fixed margin and padding values, and a row height, as int constants in two sets: a default
 * set and a bottom bar set, each read through nested static classes.
 */
package com.zennenor.android.rasmobile.activity.view;

public class ViewProperty {
	
	public static class Default {
		
		public static final int ROW_HEIGHT = 0x42;
		
		public static class Margin {
			public static final int LEFT = 0;
			public static final int TOP = 0;
			public static final int RIGHT = 0;
			public static final int BOTTOM = 0;			
		}
		
		public static class Padding {
			public static final int LEFT = 0xF;
			public static final int TOP = 6;
			public static final int RIGHT = 0xF;
			public static final int BOTTOM = 6;			
		}
	}
	
	public static class BottomBar {
		
		public static class Margin {
			public static final int LEFT = 0;
			public static final int TOP = 0;
			public static final int RIGHT = 0;
			public static final int BOTTOM = 0;			
		}
		
		/**
		 * Unlike the default padding, the bottom bar padding is uneven vertically: 5 on top and 1
		 * at the bottom.
		 */
		public static class Padding {
			public static final int LEFT = 4;
			public static final int TOP = 5;
			public static final int RIGHT = 4;
			public static final int BOTTOM = 1;
		}
	}
}
