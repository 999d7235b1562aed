/*
 * Stacks a main toolbar at the bottom and a control toolbar above it, listens to both, and passes
 * every selection to the owning UiControlDelegate through onControl, adding a Bundle for some ids.
 * Orientation decides whether the main toolbar shows: it is visible in portrait and gone in
 * landscape. showToolbarControl acts only while the main toolbar is hidden. The enable methods
 * forward to the matching toolbar, so the owner can switch buttons on and off as playback state
 * changes.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.view.ToolbarBaseView;
import com.zennenor.android.rasmobile.util.MetricUtil;

@SuppressLint("ViewConstructor")
public class SearchControlView extends RelativeLayout
implements ToolbarBaseView.OnToolbarSelectedListener,
UiControlDelegate
{
    private SearchToolbarMainView       _toolbarMain = null;
    private SearchToolbarControlView    _toolbarControl = null;;
    /**
     * Receives every forwarded control event; while it is null, events are dropped.
     */
    private UiControlDelegate           _owner = null;

    public static int getFixedHeight() {
        return 124;
    }
    
    public SearchControlView(Context context, UiControlDelegate controller)
    {
        super(context);
        
        _owner = controller;

        setId(11213400);

        {
            final int id = 11213500;
            
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            _toolbarMain = new SearchToolbarMainView(context);
            _toolbarMain.setId(id);
            _toolbarMain.setOnToolbarSelectedListener(this);
            addView(_toolbarMain, layoutParams);
        }

        {
            final int id = 11213600;

            LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Anchors the control toolbar to the main toolbar's id set above, so it sits directly
            // above it; the main toolbar must keep that id.
            layoutParams.addRule(RelativeLayout.ABOVE, 11213500);

            _toolbarControl = new SearchToolbarControlView(context);
            _toolbarControl.setId(id);
            _toolbarControl.setOnToolbarSelectedListener(this);
            addView(_toolbarControl, layoutParams);
        }
        
        // The main toolbar and these control buttons start disabled until the owner enables them;
        // the first and last buttons are not touched here.
        enableToolbarMain(false);
        enableButtonSearchControlRewind(false);
        enableButtonSearchControlPrev(false);
        enableButtonSearchControlPlayAndPause(false);
        enableButtonSearchControlNext(false);
        enableButtonSearchControlFastForward(false);

        // Sets the initial visibility from the current orientation, the same way
        // configurationChanged does later.
        if (MetricUtil.isScreenPortrait())
        {
            _toolbarMain.setVisibility(View.VISIBLE);
        }
        else
        {
            _toolbarMain.setVisibility(View.GONE);
        }
    }
    
    /**
     * Landscape hides only the main toolbar and leaves the control toolbar's visibility as it was,
     * so showToolbarControl can then toggle it; portrait shows both.
     */
    public void configurationChanged(int orientation) 
    {       
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            _toolbarMain.setVisibility(View.VISIBLE);
            _toolbarControl.setVisibility(View.VISIBLE);
            _toolbarControl.configurationChanged(orientation);
        } 
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            _toolbarMain.setVisibility(View.GONE);
            _toolbarControl.configurationChanged(orientation);
        }
    }

    /**
     * This view's own selection callbacks also call this, so every event reaches the owner through
     * one null check.
     */
    @Override
    public void onControl(final int idFrom, Bundle bundle)
    {
        if (_owner != null)
        {
            _owner.onControl(idFrom, bundle);
        }
    }
    
    @Override
    public void onSelected(final int id)
    {
        switch (id)
        {
            // For these two ids the speed comes from the control toolbar's last control through
            // toPlaySpeed; for example, FASTFORWARD_X4 sends 40 and a non-speed control sends 10.
            case 11213613:
            case 11213615:
            {
                Bundle bundle = new Bundle();
                bundle.putInt("SEARCH_SPEED", _toolbarControl.lastControl().toPlaySpeed());
                onControl(id, bundle);               
            } break;
            case 11213614:
            {
                Bundle bundle = new Bundle();
                // Selecting this id sends true and deselecting it sends false under the same key,
                // so the owner learns the new play or pause state.
                bundle.putBoolean("SEARCH_PLAY_OR_PAUSE", true);
                onControl(id, bundle);
            } break;
            
            default:
            {
                // Any other id reaches the owner with a null bundle.
                onControl(id, null);
            } break;
        }
    }
    
    @Override
    public void onDeselected(final int id)
    {
        switch (id)
        {
            case 11213614:
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("SEARCH_PLAY_OR_PAUSE", false);
                onControl(id, bundle);
            } break;
            // Deselection of any other id is ignored.
            default:
            {
                
            } break;
        }
    }

    /**
     * Routes a click made in code to the toolbar that holds that id; only these two ids are
     * handled, and any other id does nothing.
     */
    public void clickWithoutUi(int id)
    {
        switch (id)
        {
            case 11213513:
            {
                _toolbarMain.clickWithoutUI(id);
            } break;
            case 11213614:
            {
                _toolbarControl.clickWithoutUI(id);
            } break;

            default:
            {

            } break;
        }
    }
    
    public void enableButtonSearchControlFirst(boolean enable) {
        _toolbarControl.enableFirst(enable);
    }
    public void enableButtonSearchControlRewind(boolean enable) {
        _toolbarControl.enableRewind(enable);
    }
    public void enableButtonSearchControlPrev(boolean enable) {
        _toolbarControl.enablePrev(enable);
    }
    public void enableButtonSearchControlPlayAndPause(boolean enable) {
        _toolbarControl.enablePlayAndPause(enable);
    }
    public void enableButtonSearchControlPlay() {
        _toolbarControl.enablePlay();
    }
    public void enableButtonSearchControlPause() {
        _toolbarControl.enablePause();
    }
    public void enableButtonSearchControlNext(boolean enable) {
        _toolbarControl.enableNext(enable);
    }
    public void enableButtonSearchControlFastForward(boolean enable) {
        _toolbarControl.enableFastForward(enable);
    }
    public void enableButtonSearchControlLast(boolean enable) {
        _toolbarControl.enableLast(enable);
    }
    
    /**
     * Applies one flag to all three main toolbar buttons.
     */
    public void enableToolbarMain(boolean enable) {
        enableToolbarMain(enable, enable, enable);
    }
    
    public void enableToolbarMain(boolean enableEvent, boolean enableCalendar, boolean enableCamera) {
        _toolbarMain.enableEvent(enableEvent);
        _toolbarMain.enableCalendar(enableCalendar);
        _toolbarMain.enableCamera(enableCamera);
    }
    
    /**
     * Does nothing while the main toolbar is visible, so in portrait the control toolbar stays as
     * configurationChanged left it.
     */
    public void showToolbarControl(boolean show)
    {
        if (_toolbarMain.getVisibility() != View.VISIBLE)
        {
            _toolbarControl.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
