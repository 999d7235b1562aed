/*
 * A clickable frame holding an image button and, optionally, a caption below it, set up from a
 * ButtonParams object that also holds the toggle settings the toolbar reads. setButtonParams
 * creates the child views, so the image and caption exist only after it has run. Selection and
 * enabled state are copied to those children so that their state-dependent drawables and colors
 * follow the frame. ToolbarBaseView reads isOnOff, isDeselectable and getGroup to decide how a
 * click changes selection.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;

public class ToolbarButton extends FrameLayout {
	
	private static final int ID_BASE = 1911;
	private static final int ID_IMG = 1912;
	private static final int ID_TXT = 1913;
	
	/**
	 * With beOnOff, each click flips the button's state. With deselectable, the toolbar shows and
	 * records the selection. group limits which buttons clear each other. A textSize of 0 keeps
	 * the TextView's default size.
	 */
	public static class ButtonParams {
		public int xmlResourceImg = 0;
		public int xmlResourceTxt = 0;
		public boolean beOnOff = false;
		public boolean deselectable = false;
		public int group = 0;
		public boolean textVisible = false;
		public float textSize = 0;
		public int textFont = 0;
		public String textString = "";
	}

	private ButtonParams _params = new ButtonParams();

	private Context _context = null;
	private ImageView _img = null;
	private TextView _txt = null;
	
	public ToolbarButton(Context context) {
		super(context);
		bootstrap(context);
	}

	public ToolbarButton(Context context, ButtonParams params) {
		super(context);
		bootstrap(context);
		// bootstrap must run first, because setButtonParams builds the children with the context
		// it stores.
		setButtonParams(params);
	}

	protected void bootstrap(Context context) {
		_context = context;
        
		// ToolbarBaseView replaces this default ID with its own right after construction.
		setId(ID_BASE);
        setClickable(true);
        setFocusable(true);
	}

	public void setButtonImageResource(int res) {
		_params.xmlResourceImg = res;
		// Works only after setButtonParams has created _img.
		_img.setBackgroundResource(_params.xmlResourceImg);
	}

	public void setButtonParams(ButtonParams params) {
        // A null argument keeps the current parameters. Each call adds a new image, and a new
        // caption when text is visible, without removing the earlier ones, so call it once per
        // button.
        if (params != null) {
        	_params = params;
        }

        _img = new ImageButton(_context);
        _img.setId(ID_IMG);
        _img.setClickable(false);
        _img.setFocusable(true);
        
        _img.setPadding(0, 0, 0, 0);
		addView(_img, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        _img.setBackgroundResource(_params.xmlResourceImg);

        FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams)_img.getLayoutParams();
        if (fparams == null) {
        	fparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // With a caption, the image sits at the top center and the text at the bottom center.
        // Without one, the image is centered.
        fparams.gravity = (_params.textVisible) ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER;
        _img.setLayoutParams(fparams);
        _img.setVisibility(View.VISIBLE);

        // Button text
        if (_params.textVisible) {
            _txt = new TextView(_context);
            _txt.setId(ID_TXT);
            _txt.setClickable(false);
            _txt.setFocusable(true);
            _txt.setPadding(0, 0, 0, 0);
            addView(_txt, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            if (_params.textString.length() > 0) {
            	_txt.setText(_params.textString);
            }

            if (_params.textSize > 0) {
            	_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, _params.textSize);
            }
            // When text is visible, xmlResourceTxt must name a color state list, so the caption
            // color follows the selected and enabled states.
            _txt.setTextColor(getResources().getColorStateList(_params.xmlResourceTxt));
            _txt.setTypeface(MintFont.getFont(_params.textFont));
            _txt.setSingleLine();
            
            FrameLayout.LayoutParams fparams1 = (FrameLayout.LayoutParams)_txt.getLayoutParams();
            if (fparams1 == null) {
            	fparams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            fparams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            _txt.setLayoutParams(fparams1);
            _txt.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Returns the live object, so changing its fields changes what isOnOff, isDeselectable and
	 * getGroup report.
	 */
	public ButtonParams getViewParams() {
		return _params;
	}
	
	public boolean isDeselectable() {
		return _params.deselectable;
	}
	
	public boolean isOnOff() {
		return _params.beOnOff;
	}
	
	public int getGroup() {
		return _params.group;
	}
	
	public boolean isInTheSameGroup(int group) {
		return (_params.group == group) ? true : false;
	}

	@Override
	public void setSelected(boolean selected) {
		// The children are updated too, since they carry the state-dependent backgrounds. Before
		// setButtonParams has run they are null and are skipped.
		super.setSelected(selected);
		if (_img != null) {
			_img.setSelected(selected);
		}
		
		if (_txt != null) {
			_txt.setSelected(selected);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (_img != null) {
			_img.setEnabled(enabled);
		}
		
		if (_txt != null) {
			_txt.setEnabled(enabled);
		}
	}

}
