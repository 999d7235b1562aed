/*
 * ArrayAdapter that shows each camera title in a CheckedTextView row and checks the row of the
 * current camera.
 */
package com.zennenor.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.s1.android.s1mobile.R;

import java.util.List;

public class CameraSelectionAdapter extends ArrayAdapter<String> {
	private List<String> _list = null;
	private Context _context   = null;
	private int _currentCamera = -1;

	public CameraSelectionAdapter(Context context, int layout, List<String> list, int currentCamera) {
		super(context, layout, list);

		_context = context;
		_list = list;
		_currentCamera = currentCamera;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled row is reused, and a new row is inflated only when the list has none to give.
		if (view == null) {
			LayoutInflater vi = LayoutInflater.from(_context);
			view = vi.inflate(R.layout.camera_selection_item, null);
		}

		CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(R.id.widgetCameraSelectionCheckedTextView);
		checkedTextView.setText(_list.get(position));

		// Camera numbers are 1-based
		if(position+1 == _currentCamera) {
			// With _currentCamera 3, the row at position 2 is checked.
			checkedTextView.setChecked(true);

		} else {
			// Unchecking explicitly clears any check that a recycled row still carries.
			checkedTextView.setChecked(false);
		}

		return view;
	}
}
