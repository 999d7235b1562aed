/*
 * Offers a Watch or Search choice through the shared SingletonDialog and reports the picked row to
 * the listener as an Option. Row positions double as Option values: row 0 is WATCH and row 1 is
 * SEARCH, and fromInteger converts them back. CANCEL is never shown as a row, and the Cancel
 * button closes the dialog without notifying anyone.
 */
package com.zennenor.android.rasmobile.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.zennenor.android.rasmobile.OemManager;
import com.s1.android.s1mobile.R;

public class ConnectionDialog
{
private static String TAG = ConnectionDialog.class.getSimpleName();
private static boolean DEBUG_LOG = false;

public static enum Option
	{
	/** Watch */
	WATCH(0),
	/** Search */
	SEARCH(1),
	/** Cancel */
	CANCEL(2);

	/** Option value */
	private int _value = 0;

	/**  
	 * Constructor
	 */
	private Option(int value)
		{
		_value = value;
		}

	/**
	 * Any value other than 0 or 1, negatives included, maps to CANCEL.
	 */
	public static Option fromInteger(int value) 
		{
		Option option;

		switch(value)
			{
			case 0:
				option = WATCH;
				break;
			case 1:
				option = SEARCH;
				break;
			default:
				option = CANCEL;
				break;
			}

		return option;
		}
	
	/**
	 * The context argument is not used; labels come from OemManager, and CANCEL yields an empty
	 * string.
	 */
	public String toStringTranslated(Context context)
		{
		String stringTranslated = "";
		
		switch(_value)
			{
			case 0:
				stringTranslated = OemManager.Strings.watch();
				break;
			case 1:
				stringTranslated = OemManager.Strings.search();
				break;
			}
		
		return stringTranslated;
		}
	}

public interface OnConnectionDialogListener
	{
	/**
	 * called when a option was selected from Connection Dialog
	 */
	public void onSelected(Option option);
	}

public static void showDialog (final Context context, final OnConnectionDialogListener listener)
	{
	SingletonDialog
		.get()
		.show(new SingletonDialog.OnSingletonDialogDelegate()
			{
			@Override
			public Dialog createDialog()
				{
				Resources r = context.getResources();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(r.getString(R.string.RS_CONNECT));
				// Row order must match the Option values, because onClick converts the row index
				// back through fromInteger.
				final CharSequence[] options = { Option.WATCH.toStringTranslated(context), Option.SEARCH.toStringTranslated(context) };
				
				builder.setSingleChoiceItems(options, options.length, new DialogInterface.OnClickListener() 
					{
					@Override
					public void onClick(DialogInterface dialog, int item) 
						{
						Toast.makeText(context, options[item], Toast.LENGTH_SHORT).show();
						
						listener.onSelected(Option.fromInteger(item));
						
						dialog.dismiss();
						}
					});

				// Dismisses only; onSelected is not called, so this button never delivers CANCEL
				// to the caller.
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
