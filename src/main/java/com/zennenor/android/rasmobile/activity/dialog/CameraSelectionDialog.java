/*
 * Shows a single-choice camera list through the shared SingletonDialog, so nothing opens while
 * another dialog from it is still on screen. groupBy either passes the names through or, when
 * titleGroupingBy is above 1, turns them into range labels, and the tapped row index goes to the
 * listener as-is.
 */
package com.zennenor.android.rasmobile.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.zennenor.android.rasmobile.util.StringManager;
import com.s1.android.s1mobile.R;

public class CameraSelectionDialog
{
private static String TAG = CameraSelectionDialog.class.getSimpleName();
private static boolean DEBUG_LOG = false;

public interface OnCameraSelectionDialogListener
	{
	/**
	 * called when a option was selected from Camera Selection Dialog
	 */
	public void onSelected(int  camera);
	}

public static void showDialog (final Context context, final int currentCamera, final int titleGroupingBy, String[] names, final OnCameraSelectionDialogListener listener)
	{
	final int camera = currentCamera;
	final int groupingBy = titleGroupingBy;
	// With grouping above 1 the rows are ranges, so both the preselected row and the index given
	// to onSelected are group positions, not camera numbers.
	final CharSequence[] titles = groupBy(groupingBy, names);

	SingletonDialog
		.get()
		.show(new SingletonDialog.OnSingletonDialogDelegate()
			{
			@Override
			public Dialog createDialog()
				{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.RS_CAMERA_LIST));
				// Preselected row is currentCamera / titleGroupingBy in integer division, e.g. 5 /
				// 4 = 1 marks the second row; with grouping 1 it is the camera value itself.
				builder.setSingleChoiceItems(titles, (camera / groupingBy), new DialogInterface.OnClickListener() 
					{
					@Override
					public void onClick(DialogInterface dialog, int item) 
						{
						Toast.makeText(context, titles[item], Toast.LENGTH_SHORT).show();
						
						listener.onSelected(item);
						
						dialog.dismiss();
						}
					});

				// Cancel only closes the dialog; the listener is not called.
				builder.setNegativeButton(context.getString(R.string.RS_CANCEL), new DialogInterface.OnClickListener() 
					{
					@Override
					public void onClick(DialogInterface dialog, int which) 
						{
						if(DEBUG_LOG)
							{
							Log.i(TAG, "CANCEL button clicked");
							}

						dialog.dismiss();
						}
					});

				AlertDialog alertDialog = builder.create();
				
				return alertDialog;
				}
			});
	}

/**
 * Makes one label per block of groupingBy cameras and counts a partial last block as a group, e.g.
 * 8 names grouped by 4 give "1~4" and "5~8", each side prefixed with the RS_CAM string.
 */
private static CharSequence[] groupBy(int groupingBy, String[] names)
	{
	CharSequence[] results;

	if(groupingBy > 1)
		{
		final int count = names.length;
		final int remainder = count % groupingBy;
		final int groupCount = count / groupingBy + (remainder > 0 ? 1 : 0);
		results = new String[groupCount];

		for(int i = 0; i < groupCount; ++i)
			{
			final int from = i * groupingBy + 1;
			final int to = i * groupingBy + groupingBy;
			results[i] = StringManager.getString(R.string.RS_CAM) + from + "~" + StringManager.getString(R.string.RS_CAM) + to;
			}
		}
	else
		{
		results = names;
		}

	return results;
	}
}
