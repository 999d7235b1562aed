/*
 * Builds the seven-button playback toolbar for search and tracks which playback control was last
 * triggered: pause, play, rewind or fast forward, where the last two have step levels. The view
 * registers itself as the base toolbar's selection listener. onSelected and onDeselected update
 * that state and then pass each event on to the caller's listener. Orientation changes go through
 * configurationChanged to showFirstAndLast, which hides the first and last buttons in portrait and
 * swaps icons, background and sizing between layouts. A caller listener must be set before any
 * button event arrives, because events are forwarded without a null check.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.view.ToolbarBaseView;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class SearchToolbarControlView extends ToolbarBaseView implements ToolbarBaseView.OnToolbarSelectedListener
{
	static private final String TAG = SearchToolbarControlView.class.getSimpleName(); 
	static private final boolean DEBUG_LOG = false;
	
	/**
	 * Starts at PAUSE and goes back to PAUSE on any deselection or enablePause; rewind and fast
	 * forward change levels through SearchControl.Control's step methods.
	 */
	private SearchControl.Control _lastControl;
	/**
	 * The caller's listener; the base class is given this view instead, so every event passes
	 * through onSelected or onDeselected first.
	 */
	private ToolbarBaseView.OnToolbarSelectedListener _listener;
	
	public SearchToolbarControlView(Context context)
	{
		super(context);
		
		_lastControl = SearchControl.Control.PAUSE;
		_listener = null;
		
		// first, rewind, prev, play/pause, next, fast forward, last
		addButton(11213611, R.drawable.mint_s_l_control_first, false);
		addButton(11213613, R.drawable.mint_s_control_rw, false);
		addButton(11213612, R.drawable.mint_s_control_prev, false);
		addButton(11213614, R.drawable.mint_s_control_play_and_pause, true, true);
		addButton(11213616, R.drawable.mint_s_control_next, false);
		addButton(11213615, R.drawable.mint_s_control_ff, false);
		addButton(11213617, R.drawable.mint_s_l_control_last, false);
		            
		Resources r = getResources();
		DisplayMetrics m = r.getDisplayMetrics();
		
		// Portrait sizing of 72dp and 10dp, the same values the portrait branch of
		// showFirstAndLast uses; at density 2.0 these are 144 and 20 pixels.
		applyToolbar(-1, (int) (72 * m.density), (int) (10 * m.density));
		
		setBackgroundResource(R.drawable.play_p_menuback);
		
		// Picks the portrait or landscape layout from the screen orientation at construction time.
		showFirstAndLast(MetricUtil.isScreenPortrait() ? false : true);
	}
	
	/**
	 * Any orientation other than portrait or landscape, such as undefined, leaves the layout
	 * unchanged.
	 */
	public void configurationChanged(int orientation)
	{
		if(orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			showFirstAndLast(false);
		}
		else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			showFirstAndLast(true);
		}
	}

	@Override
	public void setOnToolbarSelectedListener(ToolbarBaseView.OnToolbarSelectedListener listener)
	{
		// This view is registered with the base class so it can update _lastControl before
		// forwarding; the argument is only stored for forwarding.
		super.setOnToolbarSelectedListener(this);
		_listener = listener;
	}
	
	@Override
	public void onSelected(int id)
	{
		switch (id)
		{
		case 11213614:
			// Play/pause only acts while paused; if already playing, rewinding or fast-forwarding,
			// the press is swallowed and not forwarded.
			if (_lastControl == SearchControl.Control.PAUSE)
			{
				_lastControl = SearchControl.Control.PLAY;
			}
			else
			{
				return;
			}
			break;
		case 11213613:
			// The first rewind press enters REWIND and marks play/pause as selected; later presses
			// step the rewind level down from the current value.
			if (_lastControl.isRewind() == false)
			{
				_lastControl = SearchControl.Control.REWIND;
				findButton(11213614).setSelected(true);
			}
			else
			{
				_lastControl = _lastControl.stepDownRewind();
			}
			break;
		case 11213615:
			if (_lastControl.isFastforward() == false)
			{
				_lastControl = SearchControl.Control.FASTFORWARD;
				findButton(11213614).setSelected(true);
			}
			else
			{
				_lastControl = _lastControl.stepUpFastforward();
			}
			break;
		default:
			break;
		}
		
		// Throws NullPointerException if setOnToolbarSelectedListener was never called.
		_listener.onSelected(id);
	}
	
	@Override
	public void onDeselected(int id)
	{
		// Every deselection, whatever button, resets the state to PAUSE before the event is
		// forwarded.
		_lastControl = SearchControl.Control.PAUSE;
		
		switch (id)
		{
		case 11213614:
			deselectIfSelected(false);
			break;
		default:
			break;
		}
		
		_listener.onDeselected(id);
	}
	
	public void showFirstAndLast(boolean show)
	{
		// Hiding uses GONE rather than INVISIBLE so the remaining five buttons take up the freed
		// space.
		int visibility = show ? View.VISIBLE : View.GONE;
		findButton(11213611).setVisibility(visibility);
		findButton(11213617).setVisibility(visibility);
		
		Resources r = getResources();
		DisplayMetrics m = r.getDisplayMetrics();
		
		if(show)
		{
			findButton(11213613).setButtonImageResource(R.drawable.mint_s_l_control_rw);
			findButton(11213612).setButtonImageResource(R.drawable.mint_s_l_control_prev);
			findButton(11213614).setButtonImageResource(R.drawable.mint_s_l_control_play_and_pause);
			findButton(11213616).setButtonImageResource(R.drawable.mint_s_l_control_next);
			findButton(11213615).setButtonImageResource(R.drawable.mint_s_l_control_ff);
			
			// Blank and HDPRO themes put the landscape background on the view itself with an 82dp
			// margin; other themes use the inner background and a margin of display width / 4.27,
			// e.g. 1280 pixels gives 299.
			if(OemManager.Themes.isBlank() ||OemManager.Themes.isHDPRO())
			{
				setBackgroundResource(R.drawable.play_l_menuback);
				setInnerBackground(0);
				setSizeAndMargin(-1, (int) (40 * m.density),(int) (82 * m.density));
			}
			else
			{
				int masen = (int)(MetricUtil.getDisplayWidthPixel() / 4.27);
				setBackground(0);
				setInnerBackground(R.drawable.play_l_menuback);
				setSizeAndMargin(-1, (int) (40 * m.density), masen);
			}
		}
		else
		{
			findButton(11213613).setButtonImageResource(R.drawable.mint_s_control_rw);
			findButton(11213612).setButtonImageResource(R.drawable.mint_s_control_prev);
			findButton(11213614).setButtonImageResource(R.drawable.mint_s_control_play_and_pause);
			findButton(11213616).setButtonImageResource(R.drawable.mint_s_control_next);
			findButton(11213615).setButtonImageResource(R.drawable.mint_s_control_ff);
			setBackgroundResource(R.drawable.play_p_menuback);
			setInnerBackground(0);
			setSizeAndMargin(-1, (int) (72 * m.density), (int) (10 * m.density));
		}
		
		// Needed so the new visibility and sizes are measured again.
		requestLayout();
	}
	
	public void enableFirst(boolean enable)
	{
		enableButton(11213611, enable);
	}
	
	public void enableRewind(boolean enable)
	{
		enableButton(11213613, enable);
	}
	
	public void enablePrev(boolean enable)
	{
		enableButton(11213612, enable);
	}
	
	public void enablePlayAndPause(boolean enable)
	{
		enableButton(11213614, enable);
	}
	
	/**
	 * Only clears the play/pause selected state; _lastControl is left as it was.
	 */
	public void enablePlay()
	{
		findButton(11213614).setSelected(false);
	}
	
	public void enablePause()
	{
		_lastControl = SearchControl.Control.PAUSE;
		deselectIfSelected(false);
	}
	
	public void enableNext(boolean enable)
	{
		enableButton(11213616, enable);
	}
	
	public void enableFastForward(boolean enable)
	{
		enableButton(11213615, enable);
	}
	
	public void enableLast(boolean enable)
	{
		enableButton(11213617, enable);
	}
	
	final public SearchControl.Control lastControl()
	{
		return _lastControl;
	}
	
}
