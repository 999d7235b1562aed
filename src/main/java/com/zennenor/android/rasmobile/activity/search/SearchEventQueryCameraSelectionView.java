/*
 * Builds a camera picker: an "all" check view above rows of eight numbered toggle buttons, one
 * button per camera, with the starting selection taken from a boolean array. Rows come from
 * newLayoutOf8CameraButtons, and their buttons collect in _cameraList, where index i holds the
 * button labelled i+1. _selectedCount mirrors how many of the first _cameraCount buttons are
 * selected. Both onClick and the check view's listener update it, so the "all" box is checked when
 * the count equals the camera count. getSelectedCameraList reads the result back from the buttons'
 * selected state.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.list.ListItemCheckView;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SearchEventQueryCameraSelectionView extends LinearLayout implements View.OnClickListener
{
	/**
	 * Number of buttons per row, and the number each row call creates, so _cameraList always holds
	 * a multiple of eight.
	 */
	private static final int MAX_CAMERA_COUNT_IN_LINE = 8;
	
	private Context _context = null;
	/**
	 * Number of real cameras; only this many leading buttons of _cameraList stay visible and are
	 * read back.
	 */
	private int 					_cameraCount = 0;
	/**
	 * Count of selected camera buttons, compared with _cameraCount to decide the "all" box state.
	 */
	private int 					_selectedCount = 0;
    private ListItemCheckView 		_checkView = null;
    /**
     * Every button of every row in creation order, including the hidden filler buttons of the last
     * row.
     */
    private ArrayList<Button> 		_cameraList = new ArrayList<Button>();

    /**
     * When cameras is not null it must hold at least cameraCount entries; null means every camera
     * starts selected.
     */
    public SearchEventQueryCameraSelectionView(Context context, int cameraCount, boolean[] cameras)
    {
    	super(context);
    	
    	_context = context;
    	_cameraCount = cameraCount;
    	
    	Resources res = getResources();
    	DisplayMetrics met = res.getDisplayMetrics();
    	
    	setOrientation(VERTICAL);
    	setBackgroundColor(MintColor.getColor(11212200));
    	
    	// Checking or unchecking "all" selects or clears every real camera button and sets the
    	// count to match.
    	_checkView = new ListItemCheckView(context, true, new ListItemCheckView.OnCheckListener()
        {
            @Override
            public void onChecked(boolean checked)    
            {   
                if (checked)
                {
                    for (int i = 0; i < _cameraCount; ++i)
                    {
                    	_cameraList.get(i).setSelected(true);
                    }
                    
                    _selectedCount = _cameraCount;
                }
                else
                {
                    for (int i = 0; i < _cameraCount; ++i)
                    {
                    	_cameraList.get(i).setSelected(false);
                    }
                    
                    _selectedCount = 0;
                }
            }
        });

    	_checkView.setText(res.getString(R.string.RS_ALL));
    	_checkView.setTextColor(MintColor.getColor(11214112));
    	_checkView.removeEmptySpaceBetweenTextAndCheckViewAs((int)(8 * met.density));
    	_checkView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    	
    	LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    	lparams.setMargins(0, (int)(8 * met.density), 0, (int)(8 * met.density));
    	
    	addView(_checkView, lparams);
    	
    	int remain = _cameraCount;
    	
    	// A do-while builds at least one row even when cameraCount is 0; in that case all eight
    	// buttons are then hidden.
    	do
    	{
    		addView(newLayoutOf8CameraButtons(_context, _cameraList));
    		remain -= MAX_CAMERA_COUNT_IN_LINE;
    	} while (remain > 0);
    	
    	// Turns the overshoot back into the index of the first unused button. Example: 10 cameras
    	// builds rows at remain 10 and 2, remain ends at -6, the list holds 16 buttons, so remain
    	// becomes 10 and buttons 10..15 are hidden. For 16 cameras remain ends at 0 and becomes
    	// 16, so none are hidden.
    	remain += _cameraList.size();
    	
    	// Hide the unused buttons of the last row
    	for (int i = remain; i < _cameraList.size(); ++i)
    	{
    		// INVISIBLE rather than GONE keeps the slots, so the last row lays out like a full
    		// row.
    		_cameraList.get(i).setVisibility(View.INVISIBLE);
    	}
    	
    	// Stays true when cameras is null or every entry for a real camera is true.
    	boolean isAllChecked = true;
    	
    	if (cameras != null)
    	{
	    	for (int i = 0; i < cameraCount; ++i)
	    	{
		        if (cameras[i] == false)
		        {
		            isAllChecked = false;
		            break;
		        }
	    	}
    	}

        _checkView.setChecked(isAllChecked);
        
        // When all are checked every real button is selected; otherwise each button follows its
        // entry in cameras, and the count is rebuilt from zero.
        if (_checkView.getChecked())
        {
        	 for (int i = 0; i < _cameraCount; ++i)
             {
        		 _cameraList.get(i).setSelected(true);
             }
        	 
        	 _selectedCount = _cameraCount;
        }
        else
        {
            _selectedCount = 0;
            
        	for (int i = 0; i < _cameraCount; ++i)
        	{
        		if (cameras != null)
        		{
        			_cameraList.get(i).setSelected(cameras[i]);
        			
        			if (cameras[i])
        				_selectedCount++;
        		}
        		else
        			_cameraList.get(i).setSelected(false);
        	}
        }
        
    }
    
    public LinearLayout newLayoutOf8CameraButtons(Context context, ArrayList<Button> cameraContainer)
    {
        Resources res = getResources();
        DisplayMetrics met = res.getDisplayMetrics();
    	
        LinearLayout llayout = new LinearLayout(context);
        
        // Labels continue across rows (1..8, then 9..16) because the container already holds the
        // earlier rows' buttons.
        int tag = cameraContainer.size() + 1;
        
    	int displayPixel = MetricUtil.getDisplayWidthPixel() - MetricUtil.getPixelsFromDIP(32);
		// Button side is (screen width - 32 dp) / 8 - 8 dp. The 32 dp matches the row's 16 dp side
		// margins, and the 8 dp matches each button's 4 dp side margins. Example: on a 1080 px
		// screen where 32 dp is 96 px and 8 dp is 24 px, 984 / 8 = 123, minus 24 gives 99 px.
		int cameraSize = displayPixel / MAX_CAMERA_COUNT_IN_LINE;
		
		cameraSize -= MetricUtil.getPixelsFromDIP(8);
    	
    	for (int i = 0; i < MAX_CAMERA_COUNT_IN_LINE; ++i)
        {
            Button btn = new Button(context, null, android.R.attr.textAppearanceButton);
            btn.setBackgroundResource(R.drawable.mint_default_btn);
            btn.setTextColor(getResources().getColorStateList(R.color.mint_default_btn_text));
            btn.setClickable(true);
            btn.setFocusable(true);
            btn.setSingleLine();
            btn.setFocusableInTouchMode(false);
            btn.setSelected(false);
            btn.setTypeface(MintFont.getFont(0));
            btn.setGravity(Gravity.CENTER);            
            btn.setText(Integer.toString(tag + i));
            btn.setOnClickListener(this);
            
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(cameraSize, cameraSize);
			// Weight shares any leftover row width among the buttons.
			lparams.weight = 1.0f;
			lparams.gravity = Gravity.CENTER;
            lparams.setMargins((int)(4 * met.density), 0, (int)(4 * met.density), 0);
            
            btn.setPadding(0, 0, 0, 0);
            btn.setLayoutParams(lparams);
            
            llayout.addView(btn);
            // Appending here keeps _cameraList index i matched to label i+1.
            cameraContainer.add(btn);
        }
    	
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lparams.setMargins((int)(16 * met.density), 0, (int)(16 * met.density), (int)(8 * met.density));
        llayout.setLayoutParams(lparams);
        
    	return llayout;
    }
    
    public void setCheckText(String txt)
    {
    	if (_checkView != null)
    	{
    		_checkView.setText(txt);
    	}
    }
    
    /**
     * Returns a new array of _cameraCount flags; hidden filler buttons are left out.
     */
    public boolean[] getSelectedCameraList()
    {
        boolean cameras[] = new boolean[_cameraCount];
        
        for (int i = 0; i < _cameraCount; ++i)
        {
            cameras[i] = _cameraList.get(i).isSelected();
        }

        return cameras;
    }
    
    @Override
    public void onClick(View v)
    {
		// The new state is the inverse of the current one; the count is adjusted before the view
		// is updated.
		boolean isSelected = v.isSelected() == false;
        
        if (isSelected)
        {
            _selectedCount++;
        }
        else
        {
            _selectedCount--;
        }

        // Example: with 10 cameras and 9 selected, selecting the tenth makes the count 10 and
        // checks "all"; deselecting any one then unchecks it.
        boolean isAllChecked = _selectedCount == _cameraCount;
        
        _checkView.setChecked(isAllChecked);
        v.setSelected(isSelected);
    }
}
