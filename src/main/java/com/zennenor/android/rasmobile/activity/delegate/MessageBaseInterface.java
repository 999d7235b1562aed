/*
 * Defines a contract for classes that expose a Handler and receive posted messages as an int id
 * plus Bundle.
 */
package com.zennenor.android.rasmobile.activity.delegate;

import android.os.Bundle;
import android.os.Handler;

public interface MessageBaseInterface 
{
	Handler getMessageHandler();
	void initializePostMap();
	void onPostMessage(int message, Bundle bundle);
}
