/*
 * Builds a list row with a single-line title label above a full-width single-line edit box,
 * stacked in a vertical LinearLayout, plus a translucent cover that dims the row while it is
 * disabled. Every method looks the child views up again by fixed id, so text, hint, input type,
 * password masking and text watchers all reach the EditText made in the constructor. setEnabled
 * toggles both children, switches them to a shared disabled colour and shows the cover.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.s1.android.s1mobile.R;

public class ListItemEditView extends RelativeLayout
{
  private LinearLayout _cover = null;
  private LinearLayout _base = null;
  
  public ListItemEditView( Context context )
  {
    super( context );
    
    Resources r = getResources();
    DisplayMetrics m = r.getDisplayMetrics();
    
    // create cover
    _cover = new LinearLayout( context );
    // Black at alpha 19 of 255, stays GONE until setEnabled(false) shows it over the row.
    _cover.setBackgroundColor( Color.argb( 19, 0, 0, 0 ) );
    _cover.setVisibility( View.GONE );    
    
    // create common base layout
    _base = new LinearLayout( context );
    _base.setOrientation( LinearLayout.VERTICAL );
    _base.setBackgroundColor( Color.TRANSPARENT );

    // list view border
    addView( _base, new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
    // Added second so it is drawn above the label and the edit box.
    addView( _cover, new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
    
    // whole item background
    int id = 11212300;
    setBackgroundColor( MintColor.getColor( id ) );
    
    // title label
    id = 11212310;
    TextView txt = new TextView( context );
    txt.setTypeface( MintFont.getFont( 0 ) );
    txt.setId( id );
    txt.setTextSize( TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize( id ) );
    txt.setTextColor( MintColor.getColor( id ) );
    txt.setSingleLine();
    txt.setEllipsize( TextUtils.TruncateAt.END );
    txt.setPadding( 0, 0, 0, 0 );
    
    LinearLayout.LayoutParams  lparams = new LinearLayout.LayoutParams ( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
    // A 21dp left margin and 8dp top margin converted with the density: at density 2.0 that is 42
    // px and 16 px.
    lparams.setMargins( (int)( 21*m.density ), (int)( 8*m.density ), 0, 0 );
    _base.addView( txt, lparams );    
    
    // edit box
    id = 11212311;
    EditText edt = new EditText( context );
    edt.setId( id );
    edt.setSingleLine( true );
    edt.setTextSize( TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize( id ) );
    edt.setTypeface( MintFont.getFont( 0 ) );
    edt.setTextColor( MintColor.getColor( id ) );
    // Keeps the text colour's RGB bits and forces alpha to 0x80, making the hint a
    // half-transparent copy of the text colour: 0xFF333333 becomes 0x80333333.
    int hintcolor= ( MintColor.getColor( id )& 0x00FFFFFF )| 0x80000000;
    edt.setHintTextColor( hintcolor );
    
    edt.setBackgroundResource( R.drawable.mint_editbox_background );
    
    lparams = new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
    // 20dp side margins, plus an 8dp bottom margin that closes the row under the edit box.
    lparams.setMargins( (int)( 20*m.density ), 0, (int)( 20*m.density ), (int)( 8*m.density ) );
    _base.addView( edt, lparams );    
  }
  
  public void setText( String str )
  {
    View v = findViewById( 11212310 );
    if( v != null )
    {
      ((TextView)v).setText( str );
    }
  }
  
  public void setEditTextHint( String str )
  {
    View v = findViewById( 11212311 );
    if( v != null )
    {
      ((EditText)v).setHint( str );
    }
  }
  
  public void setEditText( String str )
  {
    View v = findViewById( 11212311 );
    if( v != null )
    {
      ((EditText)v).setText( str );
    }
  }  
  
  /**
   * Switches to numeric input only when asNumber is true; false leaves the current input type
   * untouched.
   */
  public void setEditTextAsNumber( boolean asNumber )
  {
    View v = findViewById( 11212311 );
    if( v != null && asNumber )
    {
      ((EditText)v).setInputType( InputType.TYPE_CLASS_NUMBER );
    }
  }
  
  /**
   * Masks the text as a password and asks the keyboard not to use its full-screen extract UI;
   * false does nothing.
   */
  public void setEditTextAsCrypto( boolean asCrypto )
  {
    View v = findViewById( 11212311 );
    if( v != null && asCrypto )
    {
      ((EditText)v).setTransformationMethod( new PasswordTransformationMethod() );
      ((EditText)v).setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI );
    }
  }
  
  public String getEditText()
  {
    View v = findViewById( 11212311 );
    // Returns an empty string rather than null when the edit box is not found.
    return ( v != null )? ((EditText)v).getText().toString(): "";
  }
  
  /**
   * Watchers accumulate: each call adds one more to the EditText, and none are removed here.
   */
  public void addTextChangedListener( TextWatcher listener )
  {
    View v = findViewById( 11212311 );
    if( v != null )
    {
      ((EditText)v).addTextChangedListener( listener );
    }
  }
  
  @Override
  public void setEnabled( boolean enable )
  {
    int color;
    
    View v = findViewById( 11212311 );    
    if( v != null )
    {
      v.setEnabled( enable );
      if( !enable )
      {
        v.clearFocus();
      }
      // Enabled views take their own keyed colour; disabled ones share the colour keyed by
      // 11211414.
      color = ( enable )? MintColor.getColor( 11212311 ): MintColor.getColor( 11211414 );
      ((EditText)v).setTextColor( color );
    }
    
    v = findViewById( 11212310 );    
    if( v != null )
    {
      v.setEnabled( enable );
      if( !enable )
      {
        v.clearFocus();
      }
      color = ( enable )? MintColor.getColor( 11212310 ): MintColor.getColor( 11211414 );
      ((TextView)v).setTextColor( color );
    }
    
    // The cover appears only while disabled, dimming the row on top of both children.
    _cover.setVisibility( ( enable )? View.GONE: View.VISIBLE );
    super.setEnabled( enable );
  }
}
