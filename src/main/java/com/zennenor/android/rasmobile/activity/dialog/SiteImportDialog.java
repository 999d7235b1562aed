/*
 * Asks how imported site settings should be applied and reports the tapped row as one of the ID_
 * constants, shown through the shared SingletonDialog.
 */
package com.zennenor.android.rasmobile.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.s1.android.s1mobile.R;

public class SiteImportDialog
{
private static String TAG = SiteImportDialog.class.getSimpleName();
private static boolean DEBUG_LOG = false;

/**
 * These values equal the row positions in options, which onClick forwards unchanged; reordering
 * either side breaks the mapping.
 */
public static final int ID_APPEND = 0;
public static final int ID_REPLACE = 1;
public static final int ID_IGNORE = 2;

public interface OnImportDialogListener
	{
	/**
	 * called when a option was selected from Import Dialog
	 */
	public void onSelected(int  importId);
	}

public static void showDialog (final Context context, final OnImportDialogListener listener)
	{
	SingletonDialog
		.get()
		.show(new SingletonDialog.OnSingletonDialogDelegate()
			{
			@Override
			public Dialog createDialog()
				{
				final Resources r = context.getResources();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				
				builder.setTitle(r.getString(R.string.RS_IMPORT_SETTINGS_CONFIRM));
				
				// The third row carries the RS_CANCEL label but reports ID_IGNORE (2), whereas the
				// Cancel button reports nothing.
				final CharSequence[] options = { r.getString(R.string.RS_APPEND), r.getString(R.string.RS_REPLACE), r.getString(R.string.RS_CANCEL) };

				// The tapped row index goes straight to onSelected after a toast of its label, and
				// then the dialog closes.
				builder.setSingleChoiceItems(options, options.length, new DialogInterface.OnClickListener() 
					{
					@Override
					public void onClick(DialogInterface dialog, int item) 
						{
						Toast.makeText(context, options[item], Toast.LENGTH_SHORT).show();
						
						listener.onSelected(item);
						
						dialog.dismiss();
						}
					});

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
