/*
 * Builds a 24dp-high section header holding one single-line label, left-aligned with a 20dp inset
 * and vertically centred. The label's colour and text size come from MintColor and MintFont, keyed
 * by its id. setText finds the label by that id and sets its text.
 */
package com.zennenor.android.rasmobile.activity.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;

public class ListItemHeaderView extends RelativeLayout
{
  public ListItemHeaderView( Context context )  
  {
    super( context );
    
    Resources r = getResources();
    DisplayMetrics m = r.getDisplayMetrics();
    
    int id = 11212100;
    
    setBackgroundColor( MintColor.getColor( id ) );        
    
    // 24dp high header
    RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, (int)( 24*m.density ) );
    setLayoutParams( rparams );    
    
    // header title
    id = 11212110;
    TextView txt = new TextView( context );
    txt.setId( id );
    txt.setTextSize( TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize( id ) );
    txt.setTextColor( MintColor.getColor( id ) );
    txt.setTypeface( MintFont.getFont( 0 ) );
    txt.setSingleLine();
    txt.setGravity( Gravity.CENTER_VERTICAL );
    // Single line with an end ellipsis, so long titles stay within the fixed height.
    txt.setEllipsize( TextUtils.TruncateAt.END );
    txt.setPadding( 0, 0, 0, 0 );
    
    rparams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
    rparams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
    rparams.addRule( RelativeLayout.CENTER_VERTICAL );
    rparams.setMargins( (int)( 20*m.density ), 0, 0, 0 );
    addView( txt, rparams );
  }
  
  /**
   * Does nothing if no view with the label id is found in this header.
   */
  public void setText( String str )
  {
    View v = findViewById( 11212110 );
    if( v != null )
    {
      ((TextView)v).setText( str );
    }
  }
}
