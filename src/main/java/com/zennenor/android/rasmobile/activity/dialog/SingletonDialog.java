package com.zennenor.android.rasmobile.activity.dialog;

import android.app.Dialog;

public class SingletonDialog
{
/** Singleton instance */
private static SingletonDialog s_instance = new SingletonDialog();

/** Dialog instance */
private Dialog _dialog = null;

/** Construction for singleton **/
private SingletonDialog ()
	{
	}

public static SingletonDialog get()
	{
	return s_instance;
	}

/**
 * Creates a dialog only when none is showing. Returns false if one is still visible or delegate is
 * null, and requests made meanwhile are dropped. createDialog must not return null.
 */
public synchronized boolean show(OnSingletonDialogDelegate delegate)
	{
	boolean result = false;

	if(_dialog == null || (_dialog.isShowing() == false))
		{
		// If it is gone
		if(_dialog != null && (_dialog.isShowing() == false))
			{
			// Releases the dismissed dialog before replacing it.
			hide();
			}

		if(delegate != null)
			{
			_dialog = delegate.createDialog();
			_dialog.show();
			result = true;
			}
		}

	return result;
	}

public void hide()
	{
	if(_dialog != null)
		{
		_dialog.dismiss();
		}

	_dialog = null;
	}

public boolean isShowing()
	{
	return _dialog != null ? _dialog.isShowing() : false;
	}

/**
 * OnDialogDelegate : This is listener class for SingletonDialog
 */
public interface OnSingletonDialogDelegate
	{
	public Dialog createDialog();	// Abstract factory pattern
	}
}
