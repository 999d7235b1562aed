/*
 * Lists PTZ presets as numbered rows through the shared SingletonDialog and reports the zero-based
 * index of the tapped row.
 */
package com.zennenor.android.rasmobile.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.s1.android.s1mobile.R;

public class PtzPresetSelectionDialog
{
private static String TAG = PtzPresetSelectionDialog.class.getSimpleName();
private static boolean DEBUG_LOG = false;
	
public interface OnPtzPresetSelectionDialogListener
	{
	/**
	 * called when a preset was selected from PTZ Preset Selection Dialog
	 */
	public void onPtzPresetSelected(int presetIndex);
	}

public static void showDialog (final Context context, final String[] ptzPresets, final OnPtzPresetSelectionDialogListener listener)
	{
	// Sized from the input but filled inside createDialog, so it is only populated when
	// SingletonDialog actually builds the dialog.
	final String[] presetList = new String[ptzPresets.length];
	
	SingletonDialog
		.get()
		.show(new SingletonDialog.OnSingletonDialogDelegate()
			{
			@Override
			public Dialog createDialog()
				{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.RS_PRESET));

				for (int i = 0; i < ptzPresets.length; i++)
					{
					// Numbers are one-based for display and names are trimmed, e.g. index 0
					// holding " Home " becomes "1. Home".
					presetList[i] = "" + (i + 1) + ". " + ptzPresets[i].toString().trim(); 
					}
				
				// setItems gives plain rows, so one tap both reports and closes; the index
				// reported is one less than the number shown.
				builder.setItems(presetList, new DialogInterface.OnClickListener() 
					{
					@Override
					public void onClick(DialogInterface dialog, int item) 
						{
						listener.onPtzPresetSelected(item);
						
						dialog.dismiss();
						}
					});

				// Cancel closes the dialog without calling the listener.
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
}
