/*
 * Builds a list separator row: a small-text TextView with a fixed id on a solid gray background.
 * The row's minimum height comes from the title bar height or, when that reads 0, from the status
 * bar height. Callers set the text through the TextView returned by getText.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;

public class ListItemSeparator extends RelativeLayout 
{
    protected TextView mText;
    
    /**
     * A fixed id set on the label, so it can be found by id or used in layout rules.
     */
    protected static final int TEXT_ID = 0x00000ae5;
    protected static final int LEFT_PADDING_DIP = 0;
    protected static final int RIGHT_PADDING_DIP = 0;
    protected static final int TOP_PADDING_DIP = 2;
    protected static final int BOTTOM_PADDING_DIP = 2;
    
    public ListItemSeparator( Context context ) 
    {
        super( context, null, android.R.attr.listSeparatorTextViewStyle );
        
        // Falls back to the status bar height when the title bar height is 0, so the minimum
        // height still comes from one of the two.
        int minHeight = MetricUtil.getTitleBarHeightPixel();
        if ( minHeight == 0 )
            minHeight = MetricUtil.getStatusBarHeightPixel();
        
        setMinimumHeight( minHeight );

        
        // The setBackgroundColor call at the end of the constructor replaces this drawable, so the
        // final background is the solid gray.
        setBackgroundResource( android.R.drawable.dark_header );        
        
        int lPad = MetricUtil.getPixelsFromDIP( LEFT_PADDING_DIP );
        int tPad = MetricUtil.getPixelsFromDIP( TOP_PADDING_DIP );
        int rPad = MetricUtil.getPixelsFromDIP( RIGHT_PADDING_DIP );
        int bPad = MetricUtil.getPixelsFromDIP( BOTTOM_PADDING_DIP ); 
        setPadding( lPad, tPad, rPad, bPad );

        mText = new TextView( context, null, android.R.attr.textAppearanceSmall );
        mText.setId( TEXT_ID );
        RelativeLayout.LayoutParams text_layout_param = 
                new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
        mText.setLayoutParams( text_layout_param );
        int lMargin = MetricUtil.getPixelsFromDIP( 4.0f );
        int tMargin = MetricUtil.getPixelsFromDIP( 6.0f );
        int rMargin = MetricUtil.getPixelsFromDIP( 0.0f );
        int bMargin = MetricUtil.getPixelsFromDIP( 0.0f );
        // Margins are set on the params object after it is attached to the label; this still takes
        // effect because the same object is held and addView comes afterwards.
        text_layout_param.setMargins( lMargin, tMargin, rMargin, bMargin );
        
        text_layout_param.addRule( RelativeLayout.CENTER_VERTICAL );
        addView( mText );
        
        mText.setTypeface( MintFont.getFont( 0 ) );
        
        mText.setTextColor( Color.rgb( 0x00, 0xa8, 0xb4 ) );
        setBackgroundColor( Color.rgb( 0xd1, 0xd1, 0xd1 ) );
    }

    /**
     * Returns the label itself, so callers set its text, colour or style directly on it.
     */
    public TextView getText( )
    {
        return mText;
    }
}
