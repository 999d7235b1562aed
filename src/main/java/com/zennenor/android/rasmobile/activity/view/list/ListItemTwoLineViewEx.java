/*
 * The same two-line row, but with the text sizes swapped: a small first line above a large second
 * line.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.content.Context;

public class ListItemTwoLineViewEx extends ListItemTwoLineView {

	public ListItemTwoLineViewEx(Context context) {
		super(context);
		mText1.setTextAppearance(context, android.R.style.TextAppearance_Small);
		mText2.setTextAppearance(context, android.R.style.TextAppearance_Large);
	}

}
