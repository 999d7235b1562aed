/*
 * Counts unlock() calls per instance toward unlocking a hidden menu. The unlocked flag is static,
 * so it is shared by every instance. The callback runs only on exactly the 20th call of an
 * instance, because the test uses ==.
 */
package com.zennenor.android.rasmobile.activity.delegate;

/**
 * 
 * This code represents hidden menu.
 * 
 */
public class HiddenMenu 
{
	private static int MAX_UNLOCK_COUNT = 20;							// 잠금 해제 Count
	private static boolean s_unlock = false;							// 잠금 해제 여부
	private int _unlockCount = 0;										// 잠금 해제할 때까지 누르는 Count
	private Runnable _actionAfterUnlocked = null;
	
	public HiddenMenu(Runnable actionAfterUnlocked)
	{
		_actionAfterUnlocked = actionAfterUnlocked;
	}
	
	public boolean isUnlocked()
	{
		return s_unlock;
	}
	
	public void unlock()
	{
		_unlockCount++;
		
		if(_unlockCount == MAX_UNLOCK_COUNT)
		{
			s_unlock = true;
			
			if(_actionAfterUnlocked != null)
				_actionAfterUnlocked.run();
		}
	}
}
