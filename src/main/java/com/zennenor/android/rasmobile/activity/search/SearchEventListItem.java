/*
 * Shows one event as a horizontal row. The event type name sits on the left, and on the right a
 * column shows the formatted date and time above a single-line label. setEvent fills the texts
 * from an REvent and stores the camera and list index for getCamera and getIndex. A touch listener
 * switches every text color and the background to their inverted forms while the row is pressed,
 * and restores them on release or cancel.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.EventStringUtil;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.TimeStringUtil;
import com.zennenor.android.redx.REvent;
import com.zennenor.android.sdk.util.DateTimeConverter;

import java.text.DateFormat;
import java.util.Date;

public class SearchEventListItem extends LinearLayout
{
    /**
     * Normal colors come from MintColor; invertColor derives the pressed colors from them once,
     * when the class loads.
     */
    private static final int COLOR_BACKGROUND_N  = MintColor.getColor(11214200);
    private static final int COLOR_EVENT_N       = MintColor.getColor(11214211);
    private static final int COLOR_DATETIME_N    = MintColor.getColor(11214212);
    private static final int COLOR_EVENT_LABEL_N = MintColor.getColor(11214213);
    
    private static final int COLOR_BACKGROUND_F  = invertColor(COLOR_BACKGROUND_N);
    private static final int COLOR_EVENT_F       = invertColor(COLOR_EVENT_N);
    private static final int COLOR_DATETIME_F    = invertColor(COLOR_DATETIME_N);
    private static final int COLOR_EVENT_LABEL_F = invertColor(COLOR_EVENT_LABEL_N);
    
    /**
     * The list position given to setEvent and returned by getIndex, so the owner can map the row
     * back to its event.
     */
    private int _index = 0;
    private int _camera = 0;
    
    private TextView _textEvent = null;
    private TextView _textDateTime = null;
    private TextView _textEventLabel = null;

    public SearchEventListItem(Context context)
    {
        super(context);
        
        // The event type text and the info column below both carry weight 1, so they share the row
        // width.
        _textEvent = new TextView(context, null, android.R.attr.textAppearanceLarge);
        _textEvent.setId(11214211);
        _textEvent.setTypeface(MintFont.getFont(0));
        _textEvent.setTextColor(COLOR_EVENT_N);
        _textEvent.setPadding(0, 0, 0, 0);
        
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(MetricUtil.getPixelsFromDIP(18.0f), 0, 0, 0);
        lparams.weight = 1.0f;
        _textEvent.setGravity(Gravity.CENTER_VERTICAL);
        _textEvent.setLayoutParams(lparams);
        addView(_textEvent);
        
        LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams1.setMargins(0, 0, 0, 0);
        lparams1.weight = 1.0f;
        
        LinearLayout itemInfoSubLayout = new LinearLayout(context);
        itemInfoSubLayout.setOrientation(LinearLayout.VERTICAL);
        
        _textDateTime = new TextView(context, null, android.R.attr.textAppearanceSmall);
        _textDateTime.setId(11214212);
        _textDateTime.setTypeface(MintFont.getFont(0));
        _textDateTime.setTextColor(COLOR_DATETIME_N);
        _textDateTime.setPadding(0, 0, 0, 0);
        
        LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams2.setMargins(0, 0, 0, 0);
        _textDateTime.setLayoutParams(lparams2);
        itemInfoSubLayout.addView(_textDateTime);
        
        _textEventLabel = new TextView(context, null, android.R.attr.textAppearanceSmall);
        _textEventLabel.setId(11214213);
        _textEventLabel.setTypeface(MintFont.getFont(0));
        _textEventLabel.setTextColor(COLOR_EVENT_LABEL_N);
        // A long label is cut to one line ending in an ellipsis instead of wrapping.
        _textEventLabel.setSingleLine();
        _textEventLabel.setEllipsize(TextUtils.TruncateAt.END);
        _textEventLabel.setPadding(0, 0, 0, 0);
        
        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams3.setMargins(0, 0, 0, 0);
        _textEventLabel.setLayoutParams(lparams3);
        itemInfoSubLayout.addView(_textEventLabel);
        
        LinearLayout.LayoutParams lparamsEventSubLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparamsEventSubLayout.setMargins(MetricUtil.getPixelsFromDIP(18.0f), 0, 0, 0);
        lparamsEventSubLayout.weight = 1.0f;
        itemInfoSubLayout.setLayoutParams(lparamsEventSubLayout);
        addView(itemInfoSubLayout);
        
        setClickable(true);
        // Colors are changed by hand on each touch rather than through view state.
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // On press, switch to the inverted colors.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    _textEvent.setTextColor(COLOR_EVENT_F);
                    _textDateTime.setTextColor(COLOR_DATETIME_F);
                    _textEventLabel.setTextColor(COLOR_EVENT_LABEL_F);
                    
                    v.setBackgroundColor(COLOR_BACKGROUND_F);
                }
                else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())
                {
                    _textEvent.setTextColor(COLOR_EVENT_N);
                    _textDateTime.setTextColor(COLOR_DATETIME_N);
                    _textEventLabel.setTextColor(COLOR_EVENT_LABEL_N);
                    
                    v.setBackgroundColor(COLOR_BACKGROUND_N);
                }
                
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
        
        setBackgroundColor(COLOR_BACKGROUND_N);
    }
    
    /**
     * getCamera and getIndex report only what the last call here stored; before any call both
     * return 0.
     */
    public void setEvent(final REvent e, int index)
    {
        _index = index;
        _camera = e.camera();
        _textEvent.setText(EventStringUtil.getString(e.type()));
        
        String temp = null;
        
        {
            // Converts the frame date to a java Date so the device's date format from the
            // application context can render it.
            Date frameDate = DateTimeConverter.dateTimeToJavaDate(e.dateTime());
            
            final DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(MainApp.getAppContext());
            
            // Joins the date and the 24-hour time with two spaces.
            temp = dateFormat.format(frameDate) + "  " + TimeStringUtil.getInstance().get24TimeText(e.dateTime().time());
        }
        
        _textDateTime.setText(temp);
        
        // EventStringUtil decodes the label text using the event type and the buffer's UTF-8 flag.
        temp = EventStringUtil.getStringLabel(e.type(), e.label().getBuffer(), e.label().isUTF8());
        
        _textEventLabel.setText(temp);
    }

    public int getCamera() {
        return _camera;
    }
    
    public int getIndex() {
        return _index;
    }
    
    /**
     * Keeps the alpha byte and replaces each RGB channel with 255 minus its value; 0xFF202020
     * becomes 0xFFDFDFDF.
     */
    public static int invertColor(int e) 
    { 
        int alpha = 0xFF000000 & e;    //alpha
        int color = 0x00FFFFFF & e;     //R、G、B
        
        color = 0x00FFFFFF - color; //invert color
 
        color = alpha | color;  //recombination
        
        return color;
    } 
}
