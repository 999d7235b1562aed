/*
 * Defines callbacks reporting whether a password lock ended unlocked, locked, or skipped.
 */
package com.zennenor.android.rasmobile.activity.delegate;

public interface OnPasswordLockListener 
{
	void onUnlocked();
	void onLocked();
	void onLockSkipped();
}
