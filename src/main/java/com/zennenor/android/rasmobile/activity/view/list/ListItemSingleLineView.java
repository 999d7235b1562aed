/*
 * Builds a list row with one large-text label on the selector background, a 66dp minimum height
 * and 2dp top and bottom padding. The label carries a fixed id and is exposed through getText.
 * ListItemSingleLineViewEx relies on both when it rearranges the row into two labels.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class ListItemSingleLineView extends RelativeLayout 
{
    protected TextView mText;
    
    /**
     * ListItemSingleLineViewEx reads this id through getText().getId() to place its right-hand
     * label.
     */
    protected static final int TEXT_ID = 1000;
    protected static final int LEFT_PADDING_DIP = 0;
    protected static final int RIGHT_PADDING_DIP = 0;
    protected static final int TOP_PADDING_DIP = 2;
    protected static final int BOTTOM_PADDING_DIP = 2;
    
    public ListItemSingleLineView( Context context ) 
    {
        super( context, null, android.R.attr.listPreferredItemHeight );
        
        int minHeight = MetricUtil.getPixelsFromDIP( 66.0f );
        
        setMinimumHeight( minHeight );
        setBackgroundResource( R.drawable.mint_list_selector_background );
        
        int lPad = MetricUtil.getPixelsFromDIP( LEFT_PADDING_DIP );
        int tPad = MetricUtil.getPixelsFromDIP( TOP_PADDING_DIP );
        int rPad = MetricUtil.getPixelsFromDIP( RIGHT_PADDING_DIP );
        int bPad = MetricUtil.getPixelsFromDIP( BOTTOM_PADDING_DIP ); 
        setPadding( lPad, tPad, rPad, bPad );
        
        mText = new TextView( context, null, android.R.attr.textAppearanceLarge );
        mText.setId( TEXT_ID );
        
        mText.setTypeface( MintFont.getFont( 0 ) );
        
        mText.setTextColor( Color.rgb( 0x01, 0x01, 0x01 ) );
        // Full width and vertically centred, with a 16dp left margin and 6dp top margin. The
        // margins are set on the same params object after attaching it, before addView.
        RelativeLayout.LayoutParams text_layout_param = 
                new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
        mText.setLayoutParams( text_layout_param );
        int lMargin = MetricUtil.getPixelsFromDIP( 16.0f );
        int tMargin = MetricUtil.getPixelsFromDIP( 6.0f );
        int rMargin = MetricUtil.getPixelsFromDIP( 0.0f );
        int bMargin = MetricUtil.getPixelsFromDIP( 0.0f );
        text_layout_param.setMargins( lMargin, tMargin, rMargin, bMargin );
        
        text_layout_param.addRule( RelativeLayout.CENTER_VERTICAL );
        addView( mText );
    }

    /**
     * Returns the label itself; the subclass replaces its layout params through this accessor.
     */
    public TextView getText( )
    {
        return mText;
    }
}
