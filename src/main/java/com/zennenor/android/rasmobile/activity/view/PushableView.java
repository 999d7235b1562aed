/*
 * A FrameLayout that shows an optional bitmap and an optional single-line caption, and changes
 * their look while a finger is down. bootstrap builds the child views once: a hidden ImageView,
 * then a hidden RelativeLayout that holds a TextView. It also registers the view as its own touch
 * listener. setPushableViewParams stores a settings object and applies its bitmap, placement and
 * text. onTouch turns each touch action into a press state, and updateView uses the stored
 * settings to swap the bitmap or colour filter and the text colour. The settings object is kept by
 * reference, so it is shared with the caller.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;

public class PushableView extends FrameLayout implements View.OnTouchListener{

    /**
     * Colours passed to ImageView.setColorFilter. FILTER_NORMAL is also used as the text
     * container's background colour, and StatefulImageButton uses FILTER_DARKER and FILTER_NORMAL
     * for its own press effect.
     */
    public static final int FILTER_NORMAL           = 0;
    public static final int FILTER_DARKER           = 0xAA111111;
    public static final int FILTER_DARKER_SOFTEN    = 0x80000000;

    /**
     * Press states passed to updateView. onTouch also passes 0, which matches neither state, so
     * the image and text are left as they are.
     */
    private static final int FOCUSED    = -1;
    private static final int NORMAL     = 1;

    /**
     * Ids given to the child views so that findViewById can fetch them again within this view's
     * own hierarchy.
     */
    private static final int ID_BMP     = 0x00002001;
    private static final int ID_TXT     = 0x00002002;
    private static final int ID_TXT_LAYOUT = 0x00002003;

    /**
     * A mutable holder for every setting. The caller fills in its fields and then hands it to the
     * constructor or to setPushableViewParams.
     */
    public static class PushableViewParams {

        public static final int ALIGN_VERTICAL      = 0;
        public static final int ALIGN_HORIZONTAL    = 1;

        public static final int IMAGE_STYLE_FROM_BITMAP                 = 0;
        public static final int IMAGE_STYLE_FROM_BITMAP_ALPHA_ADJUSTED  = 1;

        /**
         * In updateView, this picks whether a press swaps bitmaps (FROM_BITMAP) or puts a colour
         * filter over the same bitmap (ALPHA_ADJUSTED).
         */
        public int imageStyle   = IMAGE_STYLE_FROM_BITMAP;
        /**
         * With text visible, ALIGN_HORIZONTAL puts the image on the right and the text on the
         * left, both centred vertically. ALIGN_VERTICAL puts the image at the top and the text at
         * the bottom.
         */
        public int align        = ALIGN_VERTICAL;

        /**
         * The *Toggle bitmaps are used only when this flag and the view's _toggle are both true,
         * and only in the FROM_BITMAP style.
         */
        public boolean toggle   = false;

        public Bitmap bitmapNormal  = null;
        public Bitmap bitmapFocused = null;
        public Bitmap bitmapNormalToggle  = null;
        public Bitmap bitmapFocusedToggle = null;

        /**
         * These filters are read only in the ALPHA_ADJUSTED style.
         */
        public int filterNormal     = FILTER_NORMAL;
        public int filterFocused    = FILTER_DARKER;

        /**
         * The text fields are applied only when textVisible is true. A textSize of 0 or less, a
         * textGravity of 0 and a textAlignment of 0 are all skipped. A textColorFocused of 0 keeps
         * the normal colour while pressed.
         */
        public boolean textVisible              = false;
        public int textColorNormal              = 0;
        public int textColorFocused             = 0;
        public float textSize                   = 0.0f;
        public int textFont                     = 0;
        public String textString                = "";
        /**
         * A RelativeLayout rule verb that is added to the text's layout params.
         */
        public int textAlignment                = RelativeLayout.ALIGN_PARENT_LEFT;
        public int textGravity                  = 0;
        public Rect textMargins                 = null;
        public int textWidth                    = LayoutParams.WRAP_CONTENT;
        public int textHeight                   = LayoutParams.WRAP_CONTENT;
    }

    /**
     * A default instance so that updateView and onTouch work before any settings are applied.
     */
    private PushableViewParams _params = new PushableViewParams();
    /**
     * Set only through toggle(). Together with _params.toggle it selects the toggle bitmaps.
     */
    public boolean _toggle = false;
    public boolean _selected = false;

    /**
     * Both children stay hidden until setPushableViewParams runs.
     */
    public PushableView(Context context)
    {
        super(context);
        bootstrap(context);
    }

    /**
     * If params is null, the default settings are applied.
     */
    public PushableView(Context context, PushableViewParams params)
    {
        super(context);
        bootstrap(context);
        setPushableViewParams(params);
    }
    
    /**
     * Only records the flag. The shown bitmap changes at the next updateView call, for example on
     * the next touch.
     */
    public void toggle(boolean toggle)
    {
        _toggle = toggle;
    }

    /**
     * The image is added before the text container, so the FrameLayout draws the text on top
     * wherever the two overlap.
     */
    protected void bootstrap(Context context)
    {
        ImageView img = new ImageView(context);
        img.setId( ID_BMP );
        img.setVisibility(View.GONE);
        img.setPadding(0, 0, 0, 0);

        this.addView(img, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout rlayout = new RelativeLayout(context);
        rlayout.setId(ID_TXT_LAYOUT);
        // 0 is a fully transparent colour, so the container adds no background of its own.
        rlayout.setBackgroundColor(FILTER_NORMAL);
        rlayout.setVisibility(View.GONE);

        this.addView(rlayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        TextView txt = new TextView(context, null, android.R.attr.textAppearanceSmall);
        txt.setId(ID_TXT);
        txt.setPadding(0, 0, 0, 0);
        txt.setSingleLine();

        rlayout.addView(txt, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // onTouch returns false, so each event still reaches the view's normal handling, such as
        // click listeners.
        setOnTouchListener(this);
    }
    
    /**
     * Writes into the current settings object, which may be the caller's, and shows the bitmap at
     * once, whatever the press or toggle state. Nothing happens if the ImageView cannot be found.
     */
    public void changeBitmapNormal(Bitmap normal)
    {
        ImageView img = (ImageView) this.findViewById(ID_BMP);
        
        if (img != null) {
            _params.bitmapNormal = normal;
            img.setImageBitmap(_params.bitmapNormal);
        }
    }
    
    /**
     * A null argument keeps the current settings but still re-applies them.
     */
    public void setPushableViewParams(PushableViewParams params)
    {
        if (params != null) {
            _params = params;
        }
        ImageView img = (ImageView) this.findViewById(ID_BMP);
        if (img != null) {
            img.setImageBitmap(_params.bitmapNormal);
            // This reuses the params given in bootstrap's addView. The new params are only a
            // fallback.
            FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) img.getLayoutParams();
            if (fparams == null) {
                fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                  FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // Example: horizontal with text gives CENTER_VERTICAL|RIGHT; vertical without text
            // gives CENTER_HORIZONTAL only.
            fparams.gravity = ( _params.align == PushableViewParams.ALIGN_HORIZONTAL
                                    ? ( Gravity.CENTER_VERTICAL   | ( _params.textVisible ? Gravity.RIGHT : 0 ) )
                                    : ( Gravity.CENTER_HORIZONTAL | ( _params.textVisible ? Gravity.TOP : 0 ) ) );
            img.setLayoutParams(fparams);
            // The image is made visible even when bitmapNormal is null.
            img.setVisibility(View.VISIBLE);
        }

        if (_params.textVisible) {

            TextView txt = (TextView) this.findViewById(ID_TXT);
            if (txt != null) {
                txt.setId(ID_TXT);
                txt.setText(_params.textString);
                // The size is given in sp units. The default of 0 keeps the size from the text
                // appearance style.
                if (_params.textSize > 0.0f) txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, _params.textSize);
                txt.setTextColor(_params.textColorNormal);
                // The font comes from MintFont.getFont using textFont, which is index 0 unless it
                // is set.
                txt.setTypeface(MintFont.getFont(_params.textFont));
                txt.setSingleLine();
                if (_params.textGravity != 0) {
                    txt.setGravity(_params.textGravity);
                }
                // New params are built on each call, so rules added by earlier calls do not pile
                // up.
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(_params.textWidth,
                                                                                      _params.textHeight);
                if (_params.textAlignment != 0) {
                    rparams.addRule(_params.textAlignment);
                }
                if (_params.textMargins != null) {
                    rparams.setMargins(_params.textMargins.left,
                                      _params.textMargins.top,
                                      _params.textMargins.right,
                                      _params.textMargins.bottom);
                }
                if (rparams != null) txt.setLayoutParams(rparams);
            }

            RelativeLayout rlayout = (RelativeLayout) this.findViewById(ID_TXT_LAYOUT);
            if (rlayout != null) {
                FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) rlayout.getLayoutParams();
                if (fparams == null) {
                    fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                           FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                // The container takes the side opposite the image: LEFT for horizontal, BOTTOM for
                // vertical.
                fparams.gravity = ( _params.align == PushableViewParams.ALIGN_HORIZONTAL
                                        ? ( Gravity.CENTER_VERTICAL   | Gravity.LEFT   )
                                        : ( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM ) );
                rlayout.setLayoutParams(fparams);
                rlayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding the container leaves the TextView's old text and colour in place.
            View rlayout = this.findViewById(ID_TXT_LAYOUT);
            if (rlayout != null) {
                rlayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the live object. Changes made to it show only after setPushableViewParams or
     * updateView.
     */
    public PushableViewParams getViewParams() {
        return _params;
    }

    /**
     * Restores the not-pressed look, for example after toggle() has been called.
     */
    public void updateView()
    {
        updateView(NORMAL);
    }

    private void updateView(int status)
    {
        switch(_params.imageStyle)
        {
            case PushableViewParams.IMAGE_STYLE_FROM_BITMAP:
            {
                Bitmap bitmapNormal = _params.bitmapNormal;
                Bitmap bitmapFocused = _params.bitmapFocused;

                // The toggle pair replaces the base pair only when both flags are set. A null
                // toggle bitmap then clears the image.
                if (_params.toggle && _toggle) {
                    bitmapNormal = _params.bitmapNormalToggle;
                    bitmapFocused = _params.bitmapFocusedToggle;
                }

                ImageView img = (ImageView) this.findViewById(ID_BMP);
                if (status == NORMAL) {
                    img.setImageBitmap(bitmapNormal);
                } else
                if (status == FOCUSED) {
                    img.setImageBitmap(bitmapFocused);
                }
            }
            break;

            case PushableViewParams.IMAGE_STYLE_FROM_BITMAP_ALPHA_ADJUSTED:
            {
                ImageView img = (ImageView) this.findViewById(ID_BMP);
                if (status == NORMAL) {
                    // The same bitmap stays in place; only the tint changes between filterNormal
                    // and filterFocused.
                    img.setColorFilter(_params.filterNormal);
                } else
                if (status == FOCUSED) {
                    img.setColorFilter(_params.filterFocused);
                }
            }
            break;
        }

        if (_params.textVisible) {
            TextView txt = (TextView) this.findViewById(ID_TXT);
            if (txt != null) {
                if (status == NORMAL) {
                    txt.setTextColor(_params.textColorNormal);
                } 
                else if (status == FOCUSED) {
                    
                    // 0 means "not set" here, so a fully transparent pressed colour cannot be
                    // asked for.
                    if (_params.textColorFocused != 0)
                    {
                        txt.setTextColor(_params.textColorFocused);
                    }
                }
            }
        }
    }

    /**
     * ACTION_DOWN gives the pressed look, and UP or CANCEL restores it. Returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int status = NORMAL;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            status = FOCUSED;
        } else
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            status = NORMAL;
        }
        else {
            // other actions leave the current appearance unchanged
            status = 0;
        }
        
        updateView(status);

        return false;
    }
}
