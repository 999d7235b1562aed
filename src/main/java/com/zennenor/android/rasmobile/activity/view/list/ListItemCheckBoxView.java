/*
 * Builds a list row around a single CheckedTextView. The row uses the theme's multiple-choice
 * check indicator, the platform list selector background, a 66dp minimum height and the MintFont
 * typeface. All layout and styling happen once in the constructor. After that, setText, isChecked
 * and setChecked pass straight through to the inner view, so the row itself holds no checked
 * state.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;

public class ListItemCheckBoxView extends RelativeLayout
{
  protected static final int LEFT_PADDING_DIP = 0;
  protected static final int RIGHT_PADDING_DIP = 0;
  protected static final int TOP_PADDING_DIP = 2;
  protected static final int BOTTOM_PADDING_DIP = 2;
  
  /**
   * Shared by every instance: the block that assigns it runs only while it is still 0, so later
   * rows skip that work.
   */
  private static int _listPreferredItemHeight = 0;          
  
  private CheckedTextView _checkTextView = null;
  
  public ListItemCheckBoxView( Context context )
  {
    super( context, null, android.R.attr.listPreferredItemHeight );
    
    // The context is cast to Activity to reach its window manager, so this view must be created
    // with an Activity context or the cast throws.
    if (_listPreferredItemHeight == 0)
    {
      TypedValue value = new TypedValue();
      DisplayMetrics metrics = new DisplayMetrics();      
      ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics( metrics );
      _listPreferredItemHeight = (int)value.getDimension( metrics );
    }      
    
    Drawable checkDrawable = null;
    
    // load the drawable for check box
    TypedArray resArray = context.getTheme().obtainStyledAttributes( new int[]{ android.R.attr.listChoiceIndicatorMultiple } );
    // The style lookup asks for one attribute, so index 0 is the check indicator; if nothing comes
    // back, the setCheckMarkDrawable call below is skipped.
    if (resArray != null && resArray.length() > 0)
    {
      checkDrawable = resArray.getDrawable(0);
    }    
    resArray.recycle();
    
    // apply modified item height & style for item view
    setBackgroundResource( android.R.drawable.list_selector_background );
    int minHeight = MetricUtil.getPixelsFromDIP( 66.0F );
    
    setMinimumHeight( minHeight );
    int lPad = MetricUtil.getPixelsFromDIP( LEFT_PADDING_DIP );
    int tPad = MetricUtil.getPixelsFromDIP( TOP_PADDING_DIP );
    int rPad = MetricUtil.getPixelsFromDIP( RIGHT_PADDING_DIP );
    int bPad = MetricUtil.getPixelsFromDIP( BOTTOM_PADDING_DIP ); 
    
    // create text view
    CheckedTextView checkTextView = new CheckedTextView( context, null, android.R.attr.textAppearanceLarge );    
    checkTextView.setGravity( Gravity.CENTER_VERTICAL );
    checkTextView.setTypeface( MintFont.getFont( 0 ) );
    // The inner view stays out of focus handling, which leaves focus and selection to the row and
    // its selector background.
    checkTextView.setFocusable( false );
    checkTextView.setFocusableInTouchMode( false );    
    
    RelativeLayout.LayoutParams layoutParam = null;
    int lMargin = MetricUtil.getPixelsFromDIP( 16.0F );
    int tMargin = MetricUtil.getPixelsFromDIP( 6.0F );
    int rMargin = MetricUtil.getPixelsFromDIP( 0.0F );
    int bMargin = MetricUtil.getPixelsFromDIP( 0.0F );
    
    // Spans the row width and is centred vertically, with a 16dp left margin and 6dp top margin,
    // so the text sits inset from the row edge.
    layoutParam = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );       
    layoutParam.setMargins( lMargin, tMargin, rMargin, bMargin );
    layoutParam.addRule( RelativeLayout.CENTER_VERTICAL );
    checkTextView.setLayoutParams( layoutParam );

    // set check box drawable
    if (checkDrawable != null)
    {
      checkTextView.setCheckMarkDrawable( checkDrawable );
    }   
    
    // add view
    addView( checkTextView );
    
    // set view's property
    setPadding( lPad, tPad, rPad, bPad );
    // Kept for the three accessors below, which use it without a null check; the constructor
    // assigns it on every successful run.
    _checkTextView = checkTextView;
  }
    
  public void setText( String str )
  {
    _checkTextView.setText( str );
  }
  
  public boolean isChecked()
  {
    return _checkTextView.isChecked();
  }
  
  /**
   * Goes straight to the CheckedTextView, which redraws its check mark; no listener is notified
   * from here.
   */
  public void setChecked( boolean check )
  {
    _checkTextView.setChecked( check );
  }
}
