/*
 * Manages a horizontal toolbar of ToolbarButtons arranged in selection groups, and reports
 * selection changes to an OnToolbarSelectedListener. Subclasses register buttons with addButton,
 * which only records them. applyToolbar then builds the inner layout and places every registered
 * button, so setSizeAndMargin and setInnerBackground can only be called after it. All buttons
 * share one click listener, which looks up the last recorded button in the clicked button's group
 * and passes both to select. select then updates the button states, the per-group record and the
 * listener.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.util.MetricUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ToolbarBaseView extends LinearLayout {
	
	public interface OnToolbarSelectedListener {
		void onSelected(int id);
		void onDeselected(int id);
	}

	private OnToolbarSelectedListener 		_listener = null;
	/**
	 * Maps each button ID to its index in _btnlist. If an ID is added twice, the map points to the
	 * newer button while the older one stays in the list.
	 */
	private Map<Integer, Integer>			_idMap = new TreeMap<Integer, Integer>();
	private ArrayList<ToolbarButton>		_btnlist = new ArrayList<ToolbarButton>();
	private LinearLayout 					_layout = null;
	private int 							_height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private int 							_sideMargin = 0;
	/**
	 * A value of -1 means the group has no recorded selection. Only deselectable buttons are ever
	 * recorded here.
	 */
	private Map<Integer, Integer>			_lastSelectedByGroup = new TreeMap<Integer, Integer>(); // <button group, button id>
	Context									_context = null;
	
	public ToolbarBaseView(Context context) {
		super(context);
		
		_context = context;
		
		final int ID_TOOLBAR_ROOT = 11213000;
		setId(ID_TOOLBAR_ROOT);
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void setOnToolbarSelectedListener(OnToolbarSelectedListener listener) {
		_listener = listener;
	}

	public OnToolbarSelectedListener getOnToolbarSelectedListener() {
		return _listener;
	}
	
	protected int getDisplayWidth(Context context) {
		return MetricUtil.getDisplayWidthPixel();
	}

	
	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || 
           newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        	layoutChanged();
        }
        
    }
	
	protected void setSizeAndMargin(int width, int height, int sideMargin) {
		_height = height;
		_sideMargin = sideMargin;
		
		// _layout starts out null and is created by applyToolbar, so applyToolbar must run before
		// this.
		LinearLayout.LayoutParams	lparams = new LinearLayout.LayoutParams(width, _height);
		lparams.setMargins(_sideMargin, 0, _sideMargin, 0);
		_layout.setLayoutParams(lparams); 
	}

	protected void setBackground(int id) {
		setBackgroundResource(id);
	}

	protected void setInnerBackground(int id) {
		_layout.setBackgroundResource(id);
	}
	
	protected void addButton(int id, int xmlResourceImg, boolean deselectable) {
		addButton(_context, id, xmlResourceImg, deselectable, false, "", 0, false, 0);
	}
	
	protected void addButton(int id, int xmlResourceImg, boolean deselectable, int group) {
		addButton(_context, id, xmlResourceImg, deselectable, false, "", 0, false, group);
	}
	
	protected void addButton(int id, int xmlResourceImg, boolean deselectable, boolean beOnOff) {
		addButton(_context, id, xmlResourceImg, deselectable, false, "", 0, beOnOff, 0);
	}

	protected void addButton(int id, int xmlResourceImg, boolean deselectable, String textString, int xmlResourceTxt) {
		addButton(_context, id, xmlResourceImg, deselectable, true, textString, xmlResourceTxt, false, 0);
	}

	protected void addButton(int id, int xmlResourceImg, boolean deselectable, String textString, int xmlResourceTxt, boolean beOnOff) {
		addButton(_context, id, xmlResourceImg, deselectable, true, textString, xmlResourceTxt, beOnOff, 0);
	}

	protected void addButton(int id, int xmlResourceImg, boolean deselectable, String textString, int xmlResourceTxt, boolean beOnOff, int group) {
		addButton(_context, id, xmlResourceImg, deselectable, true, textString, xmlResourceTxt, beOnOff, group);
	}
	
	/**
	 * The button is only recorded here and appears on screen after the next applyToolbar. Its
	 * group starts at -1 so that getLastSelected finds an entry for it.
	 */
	private void addButton(Context context, int id, int xmlResourceImg, boolean deselectable, boolean textVisible, String textString, int xmlResourceTxt, boolean beOnOff, int group) {
		ToolbarButton btn = new ToolbarButton(context);
		btn.setId(id);

		ToolbarButton.ButtonParams pparams = new ToolbarButton.ButtonParams();
		pparams.beOnOff = beOnOff;
		pparams.deselectable = deselectable;
		pparams.xmlResourceImg = xmlResourceImg;
		pparams.xmlResourceTxt = xmlResourceTxt;
		pparams.textVisible = textVisible;
		pparams.textString = textString;
		pparams.textFont = 0;
		pparams.group = group;
		
		btn.setPadding(0, 0, 0, 0);
		btn.setButtonParams(pparams);
		btn.setOnClickListener(_toolbarBtnOnClickListener);
	
		if (!_lastSelectedByGroup.containsKey(group)) {
			_lastSelectedByGroup.put(group, -1); // create
		}
		
		_idMap.put(id, _btnlist.size());
		_btnlist.add(btn);
	}
	
	private void layoutChanged() {
	}

	protected void enableButton(int id, boolean enable) {
		// The ID must already have been added. For an unknown ID the map returns null, and
		// unboxing that null throws a NullPointerException.
		final ToolbarButton btn = _btnlist.get(_idMap.get(id));
		btn.setEnabled(enable);
	}
	
	protected void showButton(int id, int visibility) {
		final ToolbarButton btn = _btnlist.get(_idMap.get(id));
		btn.setVisibility(visibility);
	}

	public ToolbarButton findButton(int id) {
		return _btnlist.get(_idMap.get(id));
	}
	
	protected void applyToolbar(int width, int height, int sideMargin) {
		_height = height;
		_sideMargin = sideMargin;
		
		// Rebuilding clears every group's record, but it leaves each button's selected state as it
		// was.
		clearLastSelected();
		
		// Each button must be detached from the old inner layout before it can be added to the new
		// one, because Android refuses to add a view that already has a parent.
		if (_layout != null) {
			_layout.removeAllViews();
		}
		removeAllViews();

		_layout = new LinearLayout(_context);
		
		LinearLayout.LayoutParams 	lparams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _height);
		lparams.setMargins(_sideMargin, 0, _sideMargin, 0);
		addView(_layout, lparams); 

		for (ToolbarButton btn : _btnlist) {
			LinearLayout.LayoutParams 	lparams1 = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
			lparams1.gravity = Gravity.CENTER;
			// Every button gets weight 1, so any leftover width is shared equally among them.
			lparams1.weight = 1;
			_layout.addView(btn, lparams1);
		}	
	}
	
	protected int calculateButtonWidth(int toolbarWidth, int buttonCount, int sideMargin) {
		// Example: a 720 px toolbar with 10 px side margins and 5 buttons gives (720 - 20) / 5 =
		// 140 px per button. If the margins use up the whole width, WRAP_CONTENT is returned
		// instead. buttonCount must not be zero.
		return (toolbarWidth - (sideMargin*2) > 0)? (toolbarWidth - (sideMargin*2)) / buttonCount : LayoutParams.WRAP_CONTENT;
	}
	
	protected void select(ToolbarButton selected, ToolbarButton deselected) {

		// Clicking the group's recorded button a second time deselects it, so a deselectable
		// button toggles.
		if (deselected != null && deselected.getId() == selected.getId()) { // toggle
			
			deselect(selected);
			
		} else {

			// An on/off button keeps its own state when another button in the same group is
			// chosen.
			if (deselected != null && !deselected.isOnOff()) {
				deselect(deselected);
			}

			// A button that is neither deselectable nor on/off is not changed by changeState, and
			// its group's record becomes -1. The listener still gets onSelected on every click of
			// such a button.
			changeState(selected, true);
			
			setLastSelected(selected.getGroup(), selected);
			
			if (_listener != null) {
				if (!selected.isOnOff()) {
					_listener.onSelected(selected.getId());
				} else {
					// changeState has just flipped the on/off button, so its new state decides
					// which callback fires.
					boolean isOn = selected.isSelected();
					
					if (isOn) {
						_listener.onSelected(selected.getId());
					} else {
						_listener.onDeselected(selected.getId());
					}
				}
			}
		}
	}
	
	protected void deselect(ToolbarButton deselected) {
		changeState(deselected, false); // deselected
		
		// Resetting the group's record to -1 means the next click in this group has no earlier
		// button to clear.
		setLastSelected((deselected != null) ? deselected.getGroup() : 0, null);
		
		if (_listener != null) {
			if (!deselected.isOnOff()) {
				_listener.onDeselected(deselected.getId());
			} else {
				boolean isOn = deselected.isSelected();
				
				if (isOn) {
					_listener.onSelected(deselected.getId());
				} else {
					_listener.onDeselected(deselected.getId());
				}
			}
		}
	}
	
	/**
	 * Unlike deselect, this covers every group and only ever calls onDeselected, and only when
	 * notify is true. On/off buttons are switched off as well.
	 */
	public void deselectIfSelected(boolean notify) {
		clearLastSelected();
		
		for (ToolbarButton btn : _btnlist) {
			if (btn.isSelected()) {
				btn.setSelected(false);
				
				if (_listener != null && notify) {
					_listener.onDeselected(btn.getId());
				}

			}
		}
	}
	
	protected ToolbarButton getLastSelected(int group) {
		// The group must already be in the map; addButton adds the group of every button it
		// registers.
		int lastSelected = _lastSelectedByGroup.get(group);


		return (lastSelected == -1) ? null : _btnlist.get(_idMap.get(lastSelected));
	}
	
	protected void setLastSelected(int group, ToolbarButton btn) {
		
		// Non-deselectable buttons store -1, so a later click never tries to clear them.
		int i = (btn != null && btn.isDeselectable()) ? btn.getId() : -1;

		_lastSelectedByGroup.put(group, i);
	}
	
	protected void clearLastSelected() {
		for (Integer group : _lastSelectedByGroup.keySet()) {
			
			_lastSelectedByGroup.put(group, -1);
		}
	}
	
	protected void changeState(ToolbarButton btn, boolean selected) {
		if (btn != null) {
			if (btn.isOnOff()) {
				// An on/off button ignores the requested state and flips instead, so calling
				// deselect on one that is off switches it on.
				btn.setSelected(!btn.isSelected());
			} else {
				if (btn.isDeselectable()) {
					btn.setSelected(selected);
				}
			}
		}
	}
	
	protected ArrayList<ToolbarButton> getBtnList() {
		return _btnlist;
	}
	
	private OnClickListener _toolbarBtnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			ToolbarButton selected = (ToolbarButton) v;
			
			// Only the record for the tapped button's group is looked up, so a selection in
			// another group is left alone.
			ToolbarButton deselected = getLastSelected((selected != null) ? selected.getGroup() : 0);
			select(selected, deselected);
		}
	};
	
	public OnClickListener getOnClickListener() {
		return _toolbarBtnOnClickListener;
	}
	
	/**
	 * Runs the same selection and listener path as a real tap, using the group's current record.
	 */
	public void clickWithoutUI(int id) {
		ToolbarButton btn = this.findButton(id);
		
		if (btn != null) {
			_toolbarBtnOnClickListener.onClick(btn);
		}
	}
}
