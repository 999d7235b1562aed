package com.zennenor.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.util.StringManager;
import com.zennenor.android.widget.resources.CustomColor;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the camera-selection dialog.
 *
 * @see CameraSelectionAdapter
 *
 */
public class CameraSelectionDialog {
	/**
	 * Tag for this dialog's log output.
	 */
	static final String TAG = "WidgetCameraSelectionDialog";

	/**
	 * Camera-selection listener interface.
	 */
	public static interface OnCameraSelectionDialogListener {
		/**
		 * Called when camera selection is canceled.
		 */
		public void onCanceled();

		/**
		 * Called when camera selection is done.
		 * @param checkedID Index of the checked item.
		 */
		public void onSelected(int checkedID);
	}


	/**
	 * Shows the camera selection dialog.
	 *
	 * @param context			context.
	 * @param selectedCamera	selected camera.
	 * @param titleGroupingBy	grouping value of titles.
	 * @param titles			camera titles.
	 * @param listener			listener for show dialog.
	 */
	public static void showDialog(final Context context, final int selectedCamera, final int titleGroupingBy, String[] titles, final OnCameraSelectionDialogListener listener)
	{
		final CharSequence[] groupedTitles = groupBy(titleGroupingBy, titles, context);

		final LayoutInflater inflater = LayoutInflater.from(context);

		SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() { public Dialog createDialog() {
					AlertDialog.Builder builder	= new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.widget_alert_dialog));
					LinearLayout alertDialogLayout = (LinearLayout)inflater.inflate(R.layout.camera_selection_dialog, null);
					builder.setView(alertDialogLayout);

					final Dialog dialog = builder.create();
					// Back and outside taps cannot close the dialog, so the only ways out are an
					// item click or the Cancel button. Each one dismisses the dialog and then
					// calls exactly one listener method.
					dialog.setCancelable(false);

					/*
					 * Set the camera listview adapter.
					 */
					ListView cameraListView = (ListView)alertDialogLayout.findViewById(R.id.widgetCameraSelectionList);
					// Without the list view the dialog still shows, with only the Cancel button
					// working.
					if(cameraListView != null) {
						List<String> cameras = new ArrayList<String>();
						StringBuilder title = new StringBuilder();

						for(int i = 0; i < groupedTitles.length; i++)
						{
							title.append("CAM ");
							title.append(groupedTitles[i]);
							cameras.add(title.toString());
							// The builder is reused, so it is cleared each time to give entries
							// like "CAM " + groupedTitles[i].
							title.delete(0, title.length());
						}

						final CameraSelectionAdapter adapter = new CameraSelectionAdapter(context, 0, cameras, selectedCamera);
						cameraListView.setAdapter(adapter);
						cameraListView.setDividerHeight(2);

						/*
						 * Set the background color of listview.
						 */
						int bgColor = CustomColor.getColor(11211300);
						cameraListView.setBackgroundColor(bgColor);

						/*
						 * Set the listener for a click on the CheckedTextView.
						 */
						cameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									((CheckedTextView)view.findViewById(R.id.widgetCameraSelectionCheckedTextView)).setChecked(true);
									// The dialog is dismissed before the listener runs. The
									// position matches the index into groupedTitles.
									dialog.dismiss();
									listener.onSelected(position);
									return;
								} });

						// Update list view.
						adapter.notifyDataSetInvalidated();
						adapter.notifyDataSetChanged();
						cameraListView.invalidate();
					}

					/*
					 * Set the cancel listener for cancelling the camera-selection dialog.
					 */
					Button cancel = (Button)alertDialogLayout.findViewById(R.id.widgetCameraSelectionCancel);
					cancel.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
								Log.v(TAG, "onClick.");
								dialog.dismiss();
								// The dialog is closed first, so the listener sees it already
								// gone.
								listener.onCanceled();
								return;
							} });

					return dialog;
				} });

		return;
	}

	/**
	 * Builds one range label per block of titleGroupingBy titles. A count of 0 or 1 returns the
	 * titles unchanged and keeps the division below from running. Example: 10 titles grouped by 4
	 * gives remainder 2, so length becomes 3, with labels numbered 1~4, 5~8 and 9~12.
	 */
	private static CharSequence[] groupBy(final int titleGroupingBy, String[] titles, Context context)
	{
		CharSequence[] charSequence = titles;

		if(titleGroupingBy > 1) {
			int lastIndex = 0;
			int firstIndex = 0;

			int remainder = titles.length % titleGroupingBy;
			int length = titles.length / titleGroupingBy;

			if(remainder > 0) {
				length++;
			}

			charSequence = new String[length];

			for(int i = 0; i < length; i++) {
				firstIndex = (i * titleGroupingBy) + 1;
				lastIndex = (i * titleGroupingBy) + titleGroupingBy;

				charSequence[i] = StringManager.getString(R.string.RS_CAM) + firstIndex + "~" + StringManager.getString(R.string.RS_CAM) + lastIndex;
			}
		}

		return charSequence;
	}
}
