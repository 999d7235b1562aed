/*
 * Builds a list row with a label on the left, a tappable check button on the right and a
 * translucent cover that dims the row while it is disabled. Both constructors go through
 * bootstrap, which stores the initial state and listener and creates the views. Later methods find
 * the label and button again by their fixed ids instead of keeping references. A tap on the button
 * flips the state through setChecked, which swaps the button drawable, and then reports the new
 * value to the OnCheckListener. setEnabled toggles both children, recolours the label and shows or
 * hides the cover.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.s1.android.s1mobile.R;

@SuppressLint("ViewConstructor")
public class ListItemCheckView extends RelativeLayout
{
  /**
   * Receives the new checked state after each tap on the check button; direct calls to setChecked
   * do not reach it.
   */
  public static abstract interface OnCheckListener
  {
    public void onChecked( boolean checked );
  }

  private boolean _checked = false;
  private LinearLayout _cover = null;
  private RelativeLayout _base = null;
  
  private OnCheckListener _listener = null;
  
  public ListItemCheckView( Context context, boolean checked, OnCheckListener listner )
  {
    super( context );
    
    // -1 means no text style attribute, so the label falls back to the MintFont text size looked
    // up by its id.
    bootstrap( context, checked, listner, -1 );
  }
  
  public ListItemCheckView( Context context, boolean checked, OnCheckListener listner, int txtDefInt )
  {
    super( context );
    
    bootstrap( context, checked, listner, txtDefInt );
  }
  
  public OnCheckListener getOnCheckListener()
  {
    return _listener;
  }
  
  /**
   * Each call adds a fresh set of child views alongside any existing ones; the constructors call
   * it exactly once.
   */
  public void bootstrap( Context context, boolean checked, OnCheckListener listner, int txtDefInt )
  {
    _checked = checked;
    
    if (_listener != listner)
    {
      _listener = listner;
    }
    
    Resources r = getResources();
    DisplayMetrics m = r.getDisplayMetrics();
    
    // create cover
    _cover = new LinearLayout( context );
    // Black at alpha 19 of 255 (about 7% opaque), a faint shade laid over the row; it stays GONE
    // until setEnabled(false).
    _cover.setBackgroundColor( Color.argb( 19, 0, 0, 0 ) );
    _cover.setVisibility( View.GONE );    
    
    // create common base layout
    _base = new RelativeLayout( context );
    _base.setBackgroundColor( Color.TRANSPARENT );
    
    // list view border
    addView( _base, new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );    
    // Added after _base so it is drawn on top of the label and button.
    addView( _cover, new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
    
    // These numbers serve both as view ids and as keys into the MintColor and MintFont lookups.
    int id = 11212200;
    setBackgroundColor( MintColor.getColor( id ) );
    
    // add check button
    id = 11212211;
    Button btn = new Button( context );    
    btn.setId( id );
    btn.setBackgroundColor( Color.TRANSPARENT );
    btn.setBackgroundResource( getCheckedResource( _checked ) );
    btn.setFocusable( true );

    btn.setOnClickListener( new View.OnClickListener() 
    {        
      @Override
      public void onClick( View v )
      {        
        // The toggle goes through setChecked, so the drawable is updated and _checked already
        // holds the new value when the listener reads it.
        setChecked( !_checked );
        if( _listener != null )
        {
          _listener.onChecked( _checked );
        }
      }
    });
    
    int rightId = id;
    
    // (28, 29)dp press button
    RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams( (int)( 28*m.density ), (int)( 29*m.density ) );
    rparams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
    rparams.addRule( RelativeLayout.CENTER_VERTICAL );
    rparams.setMargins( 0, 0, (int)( 20*m.density ), 0 );
    _base.addView( btn, rparams );
    
    // label text, left of the check button
    id = 11212210;
    TextView txt;
    
    // A value other than -1 is passed to the TextView constructor as a style attribute and takes
    // the place of the explicit text size.
    if( txtDefInt != -1 )
    {
      txt = new TextView( context, null, txtDefInt );
    }
    else
    {
      txt = new TextView( context );
      txt.setTextSize( TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize( id ) );
    }
    
    txt.setTypeface( MintFont.getFont( 0 ) );
    txt.setId( id );
    txt.setTextColor( MintColor.getColor( id ) );
    txt.setTypeface( MintFont.getFont( 0 ) );
    // Multi-line with an end ellipsis, so long labels wrap instead of being cut to one line.
    txt.setSingleLine( false );
    txt.setEllipsize( TextUtils.TruncateAt.END );
    txt.setPadding( 0, 0, 0, 0 );
    
    rparams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
    rparams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
    // Because of LEFT_OF the button together with ALIGN_PARENT_LEFT, the label gets only the width
    // between the left edge and the button and never runs under it.
    rparams.addRule( RelativeLayout.LEFT_OF, rightId );
    rparams.addRule( RelativeLayout.CENTER_VERTICAL );
    rparams.setMargins( (int)( 21*m.density ), 0, 0, 0 );
    _base.addView( txt, rparams );
  }

  public boolean getChecked()
  {
    return _checked;
  }
  
  public void setChecked( boolean checked )
  {
    // Acts only on a real change, so repeated calls with the same value skip the drawable work.
    if( _checked != checked )
    {
      _checked = checked;
      
      View v = findViewById( 11212211 );
      if( v != null )
      {
        ((Button)v).setBackgroundResource( getCheckedResource( _checked ) );
      }    
    }
  }
  
  public void setText( String str )
  {
    View v = findViewById( 11212210 );
    if( v != null )
    {
      ((TextView)v).setText( str );
    }
  }
  
  public void setTextColor( int color )
  {
    View v = findViewById( 11212210 );
    if( v != null )
    {
      ((TextView)v).setTextColor( color );
    }
  }
  
  public void setTextGravity( int gravity )
  {
    View v = findViewById( 11212210 );
    if( v != null )
    {
      ((TextView)v).setGravity( gravity );
    }
  }
  
  /**
   * Chooses the on or off drawable from the current _checked field; setChecked assigns that field
   * before calling here, so the button matches the state.
   */
  protected int getCheckedResource( boolean checked ) 
  { 
    return ( _checked ) ? R.drawable.common_check_on : R.drawable.common_check_off;
  }
    
  @Override
  public void setEnabled( boolean enable )
  {
    // When enabled, the label gets its own keyed colour; when disabled, it gets the colour keyed
    // by 11211414. The button keeps its drawable either way.
    int color;
    if( enable )
    {
      color = MintColor.getColor( 11212210 );
    }
    else
    {
      color = MintColor.getColor( 11211414 );//only text
    }
    
    View v = findViewById( 11212211 ); 
    if( v != null )
    {
      v.setEnabled( enable );
      if( !enable )
      {
        // Disabled children drop focus, so focus does not stay on a control that can no longer be
        // used.
        v.clearFocus();
      }
    }
    
    v = findViewById( 11212210 );
    if( v != null )
    {
      v.setEnabled( enable );
      if( !enable )
      {
        v.clearFocus();
      }
      ((TextView)v).setTextColor( color );
    }
    
    // The cover is visible only while disabled, dimming the row above its children.
    _cover.setVisibility( ( enable )? View.GONE: View.VISIBLE );
    super.setEnabled( enable );
  }
  
  /**
   * Replaces the label's layout params outright, dropping ALIGN_PARENT_LEFT and the 21dp left
   * margin. The label then sits just left of the button with margin pixels between them; for
   * example, 0 puts it flush against the button.
   */
  public void removeEmptySpaceBetweenTextAndCheckViewAs( int margin )
  {
    View v = findViewById( 11212210 );
    if( v != null )
    {
      TextView txt = (TextView)v;
      RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
      rparams.addRule( RelativeLayout.LEFT_OF, 11212211 );
      rparams.addRule( RelativeLayout.CENTER_VERTICAL );
      rparams.setMargins( 0, 0, margin, 0 );
      txt.setLayoutParams( rparams );
    }
  }
}
