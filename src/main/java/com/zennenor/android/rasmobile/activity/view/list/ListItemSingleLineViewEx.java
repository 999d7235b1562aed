/*
 * Turns the single-line row into two labels. The inherited label is moved to the left edge at its
 * content width, and a second large-text label is added on the right. The constructor copies the
 * parent's margins into new params so the left label keeps its inset. It then anchors the right
 * label to the parent's right edge and to the right of the left label, using the parent's label
 * id. getLeftText and getRightText return the two labels.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;

public class ListItemSingleLineViewEx extends ListItemSingleLineView 
{
    private TextView mRightText = null;
    
    public ListItemSingleLineViewEx( Context context ) 
    {
        super( context );
        
        // The parent constructor has already attached RelativeLayout.LayoutParams to the label, so
        // this cast holds. The margins are read from those params before they are replaced.
        RelativeLayout.LayoutParams oldParams = (android.widget.RelativeLayout.LayoutParams)getText().getLayoutParams();

        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        newParams.setMargins( oldParams.leftMargin, oldParams.topMargin, 
                oldParams.rightMargin, oldParams.bottomMargin );
        newParams.addRule( RelativeLayout.CENTER_VERTICAL );
        newParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
        // The WRAP_CONTENT width replaces the parent's full-width params, leaving room on the row
        // for the right-hand label.
        getText().setLayoutParams( newParams );
        getText().setGravity( android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL );
        
        mRightText = new TextView( context, null, android.R.attr.textAppearanceLarge );
        mRightText.setTypeface( MintFont.getFont( 0 ) );
        
        mRightText.setTextColor( Color.rgb( 0x01, 0x01, 0x01 ) );
        
        RelativeLayout.LayoutParams text_layout_param = 
                new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        mRightText.setLayoutParams( text_layout_param );
        mRightText.setGravity( android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL );
        int lMargin = MetricUtil.getPixelsFromDIP( 0.0f );
        int tMargin = MetricUtil.getPixelsFromDIP( 6.0f );
        int rMargin = MetricUtil.getPixelsFromDIP( 16.0f );
        int bMargin = MetricUtil.getPixelsFromDIP( 0.0f );
        text_layout_param.setMargins( lMargin, tMargin, rMargin, bMargin );
        
        text_layout_param.addRule( RelativeLayout.CENTER_VERTICAL );
        text_layout_param.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        // Anchored between the left label and the parent's right edge; with right gravity, its
        // text sits against the right edge of the row.
        text_layout_param.addRule( RelativeLayout.RIGHT_OF, getText().getId() );
        
        addView( mRightText );
    }
    
    /**
     * Returns the same object as getText(), named to match getRightText.
     */
    public TextView getLeftText()
    {
        return getText();
    }
    
    public TextView getRightText()
    {
        return mRightText;
    }
}
