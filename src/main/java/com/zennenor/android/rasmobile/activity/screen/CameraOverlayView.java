/*
 * Builds the overlay drawn over one camera tile: a no-video image, a title, a PTZ label, an audio
 * icon with a fly-in animation, a bottom date/time bar, a centred caption and a two-line debug
 * panel. Visibility comes from two flag sets. The passive set is changed by showDateTime, showDate
 * and setPTZ; the active set is replaced by setStatus with a preset for each camera state. None of
 * these setters touches the child views, so callers must call updateUiVisibility afterwards to
 * apply the combined flags. setSize derives one line height and text size from the tile height and
 * resizes the children to match.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennenor.android.rasmobile.FunctionalDescription;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.rasmobile.util.TimeStringUtil;
import com.s1.android.s1mobile.R;

import java.text.DateFormat;
import java.util.Date;

public class CameraOverlayView extends RelativeLayout
{
	private final static String TAG = CameraOverlayView.class.getSimpleName();
	
	private static final boolean DEBUG_LOG = false;

	/**
	 * Child view ids; the RelativeLayout rules below refer to ID_CAM_TITLE and ID_PTZ to place the
	 * PTZ label and audio icon, so those ids must be set before the dependent views are added.
	 */
	private static final int ID_NOVIDEO   = 0x776C;
	private static final int ID_CAM_TITLE = 0x7761;
	private static final int ID_PTZ       = 0x7762;
	private static final int ID_DATETIME  = 0x7763;
	private static final int ID_TIME      = 0x7765;

	private static final int ID_AUDIO = 0x7766;
	private static final int ID_AUDIO_ANIMATION = 0x7767;

	private static final int ID_CAPTION   = 0x7769;
	private static final int ID_EVENT     = 0x7768;
	private static final int ID_DEBUG_VIEW    = 0x7774;

	private Context _context = null;

	/**
	 * Read once at construction, so a later change of the system clock format only shows in
	 * overlays created afterwards.
	 */
	private boolean _use24HourFormat = TimeStringUtil.getInstance().is24HourFormat();
	
	private int _cameraId = 0;
	
	private ImageView _noVideoView = null;
	
	private TextView _titleView = null;
	private TextView _ptzView = null;
	private ImageView _audioView = null;
	private ImageView _audioAnimationView = null;
	private LinearLayout _dateTimeView = null;
	private TextView _timeView = null;
	private TextView _captionView = null;
	
	/**
	 * Shared sizing state set by setSize; it stays 0 until then, so caption params built before
	 * the first setSize get a height of only 4dp.
	 */
	private int _lineHeight = 0;
	private float _textSize = 0;

	private DebugView _debugView = null;

	/**
	 * Last formatted strings from updateDateTime, returned by getDate and getTime. _date is not
	 * refreshed while the date is hidden, so it can be stale.
	 */
	private String _date = "";
	private String _time = "";

	/**
	 * Stay -1 until setSize is called.
	 */
	private int _width  = -1;
	private int _height = -1;
	
	/**
	 * Package-visible flag holders combined in updateUiVisibility; each child's visibility needs
	 * both sets to agree where both have a matching flag.
	 */
	PassiveUiVisibility _passiveUiVisibility = new PassiveUiVisibility();
	ActiveUiVisibility _activeUiVisibility = new ActiveUiVisibility();

	/**
	 * Creates every child hidden or empty, in z-order from the no-video image up to the debug
	 * view, then applies the initial flag state.
	 */
	public CameraOverlayView(Context context)
	{
		super(context);

		_context = context;
		
		// NoVideo View
		{
			ImageView newView = new ImageView(_context);
			newView.setId(ID_NOVIDEO);
			newView.setBackgroundColor(Color.BLACK);
			newView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			newView.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			addView(newView, params);
			_noVideoView = newView;
		}
		
		// Camera Title
		{
			TextView newView = new TextView(context);
			newView.setId(ID_CAM_TITLE);
			newView.setBackgroundColor(Color.TRANSPARENT);
			newView.setTypeface(MintFont.getFont(0));
			newView.setVisibility(View.INVISIBLE);
			newView.setTextColor(Color.WHITE);
			newView.setSingleLine();
			newView.setEllipsize(TextUtils.TruncateAt.END);
			newView.setShadowLayer(2, 1, 1, Color.BLACK);
			newView.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_TOP);
			params.addRule(ALIGN_PARENT_LEFT);
			params.setMargins(MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), 0);
			addView(newView, params);
			_titleView = newView;
		}
		
		{ 
			TextView newView = new TextView(context);
			newView.setId(ID_PTZ);
			newView.setBackgroundColor(Color.TRANSPARENT);
			newView.setTypeface(MintFont.getFont(0));
			newView.setText(getResources().getString(R.string.PTZ));
			newView.setVisibility(View.GONE);
			newView.setTextColor(Color.WHITE);
			newView.setShadowLayer(2, 1, 1, Color.BLACK);
			newView.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(BELOW, ID_CAM_TITLE);
			params.addRule(ALIGN_PARENT_LEFT);
			params.setMargins(MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), 0);
			addView(newView, params);
			_ptzView = newView;
		}
		
		{ 	ImageView newView = new ImageView(context);
			newView.setImageResource(R.drawable.osd_audio);
			newView.setId(ID_AUDIO);
			newView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(BELOW, ID_CAM_TITLE);
			params.addRule(RIGHT_OF, ID_PTZ);
			params.setMargins(MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), 0);
			addView(newView, params);
			_audioView = newView;
		}

		{ 	ImageView newView = new ImageView(context);
			newView.setId(ID_AUDIO_ANIMATION);
			newView.setVisibility(View.INVISIBLE);
			newView.setImageResource(R.drawable.osd_audio_on_animation);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			params.setMargins(0, 0, 0, 0);
			addView(newView, params);
			_audioAnimationView = newView;
		}
		

		// DateTime View
		{
			LinearLayout newView = new LinearLayout(context);
			newView.setId(ID_DATETIME);
			newView.setBackgroundColor(Color.TRANSPARENT);
			newView.setVisibility(View.GONE);

			_dateTimeView = newView;
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, MetricUtil.getPixelsFromDIP(2.0f));
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.addRule(CENTER_HORIZONTAL);
			addView(newView, params);
		}
		
		{
			TextView newView = new TextView(context);
			newView.setId(ID_TIME);
			newView.setBackgroundColor(Color.TRANSPARENT);
			newView.setTypeface(MintFont.getFont(0));
			newView.setTextColor(Color.WHITE);
			newView.setShadowLayer(2, 1, 1, Color.BLACK);
			newView.setSingleLine();
			newView.setGravity(Gravity.CENTER);
			newView.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			params.setMargins(
									   MetricUtil.getPixelsFromDIP(2.0f), 0, 
									   MetricUtil.getPixelsFromDIP(2.0f), 0);
			_dateTimeView.addView(newView, params);

			_timeView = newView;
		}
		
		// Caption View
		{ 	TextView newView = new TextView(context);
			newView.setId(ID_CAPTION);
			newView.setBackgroundColor(Color.TRANSPARENT);
			newView.setTypeface(MintFont.getFont(0));
			newView.setVisibility(View.GONE);
			newView.setTextColor(Color.WHITE);
			newView.setGravity(Gravity.CENTER);
			newView.setSingleLine();
			newView.setEllipsize(TextUtils.TruncateAt.END);
			newView.setShadowLayer(2, 1, 1, Color.BLACK);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_VERTICAL);
			params.addRule(CENTER_HORIZONTAL);
			params.setMargins(MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f));
			addView(newView, params);
			_captionView = newView;
		}

		// Debug View
		{ 	DebugView newView = new DebugView(context);
			newView.setId(ID_DEBUG_VIEW);
			newView.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_HORIZONTAL);
			params.addRule(CENTER_VERTICAL);
			params.setMargins(0, 0, 0, 0);
			addView(newView, params);
			_debugView = newView;
		}

		updateUiVisibility();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Applies a new tile size. The overlay's own layout params are written without a null check,
	 * so the view must already have params, for example from being added to a parent. The line
	 * height is the grid's suggested height for this tile, clamped between the grid's minimum and
	 * maximum. Text size is 65% of it on tablets and 80% elsewhere. For example, a clamped height
	 * of 30px gives 19.5px text on a tablet and 24px on a phone. It always returns true.
	 */
	public boolean setSize(int view_w, int view_h)
	{
		_width  = view_w;
		_height = view_h;

		ViewGroup.LayoutParams view_params = getLayoutParams();
		view_params.width  = _width;
		view_params.height = _height;

		{
			int new_text_h = (int)CameraGridUtil.currentTextHeight(_height);

			new_text_h = Math.min(new_text_h, CameraGridUtil.maxTextHeight());

			new_text_h = Math.max(new_text_h, CameraGridUtil.minTextHeight());

			if (SysInfoManager.isTablet())
			{
				_textSize = new_text_h * 0.65f;
			}
			else
			{
				_textSize = new_text_h * 0.8f;
			}

			_lineHeight = new_text_h;
		}
		
		{
			// Resizes the caption params held in the active state, not a fresh copy, so the next
			// updateUiVisibility reapplies the same height.
			RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams)_captionView.getLayoutParams();
			if ((layout_params == null) || (layout_params.height != _lineHeight))
			{
				_activeUiVisibility.captionParams.height = _lineHeight + MetricUtil.getPixelsFromDIP(4.0f);
				_captionView.setLayoutParams(_activeUiVisibility.captionParams);
				_captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
			}
		}

		// Fixed row heights are given only when isHoneycomb is false; otherwise the rows keep
		// their wrap-content heights and only the text sizes below change.
		if (!SysInfoManager.isHoneycomb())
		{
			{
				RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams)_titleView.getLayoutParams();
				if ((layout_params == null) || (layout_params.height != _lineHeight))
				{
					// Title row is line height plus 2dp, e.g. 30px plus 2dp; its rules repeat the
					// constructor's because new params replace the old ones entirely.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(2.0f));
					params.addRule(ALIGN_PARENT_TOP);
					params.addRule(ALIGN_PARENT_LEFT);
					params.setMargins(MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), 0);
					_titleView.setLayoutParams(params);
				}
			}
			
			{
				RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams)_ptzView.getLayoutParams();
				if ((layout_params == null) || (layout_params.height != _lineHeight))
				{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, _lineHeight + MetricUtil.getPixelsFromDIP(2.0f));
					params.addRule(BELOW, ID_CAM_TITLE);
					params.addRule(ALIGN_PARENT_LEFT);
					params.setMargins(MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), MetricUtil.getPixelsFromDIP(2.0f), 0);
					_ptzView.setLayoutParams(params);
				}
			}
	
			{
				// Date/time bar is line height plus 4dp. The old margins are copied across so that
				// a raised position set by moveDateTimeViewUp survives a resize.
				RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams)_dateTimeView.getLayoutParams();
				if ((layout_params == null) || (layout_params.height != _lineHeight))
				{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(4.0f));
					params.addRule(ALIGN_PARENT_BOTTOM);
					params.setMargins(
											   layout_params.leftMargin, layout_params.topMargin, 
											   layout_params.rightMargin, layout_params.bottomMargin);
					_dateTimeView.setLayoutParams(params);
				}
			}

			{
				RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams)_debugView.getLayoutParams();
				if ((layout_params == null) || (layout_params.height != _lineHeight))
				{
					// Debug panel is two lines tall, one line for each of its status and image
					// rows.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight * 2);
					params.addRule(CENTER_HORIZONTAL);
					params.addRule(CENTER_VERTICAL);
					params.setMargins(0, 0, 0, 0);
					_debugView.setLayoutParams(params);
					_debugView._imageInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, _lineHeight));
					_debugView._statusInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, _lineHeight));
				}
			}
		}
		
		// Text sizes are set on every call, outside the height checks above.
		_titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
		_ptzView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
		_timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
		
		_debugView._imageInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
		_debugView._statusInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
		
		return true;
	}
	
	public void setCameraId(int cameraId)
	{
		_cameraId = cameraId;
	}

	/**
	 * Only records the wish; the bar is shown by updateUiVisibility and only if the active state
	 * also allows it.
	 */
	public void showDateTime(boolean show)
	{
		_passiveUiVisibility.dateTime = show;
	}

	/**
	 * Read directly by updateDateTime on its next call to choose between date plus time and time
	 * alone.
	 */
	public void showDate(boolean show)
	{
		_passiveUiVisibility.date = show;
	}

	/**
	 * Changes only the bottom margin of the existing params, so the bottom alignment rule is kept;
	 * 43dp lifts the bar, 2dp matches the constructor's position.
	 */
	public void moveDateTimeViewUp(boolean beUpper)
	{
		if (beUpper)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)_dateTimeView.getLayoutParams();
			params.setMargins(0, 0, 0, MetricUtil.getPixelsFromDIP(43.0f));
			_dateTimeView.setLayoutParams(params);
		}
		else // back to the normal position
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)_dateTimeView.getLayoutParams();
			params.setMargins(0, 0, 0, MetricUtil.getPixelsFromDIP(2.0f));
			_dateTimeView.setLayoutParams(params);
		}
	}

	/**
	 * On show, the centred copy of the icon shrinks and slides onto the real icon's spot over
	 * 2000ms. The real icon is kept fully transparent during that time by a zero-to-zero alpha
	 * animation, then appears. On hide, both views are hidden, their animations are stopped, and a
	 * short toast is shown.
	 */
	public void showAudio(boolean show)
	{
		_audioView.setVisibility(View.INVISIBLE);

		if (show)
		{
			_audioAnimationView.setVisibility(View.VISIBLE);

			requestLayout();

			// Offsets and ratios are measured from the views' current layout. For example, an icon
			// at (10, 40) and the centred copy at (100, 200) give a translation of (-90, -160).
			int toX = _audioView.getLeft() - _audioAnimationView.getLeft();
			int toY = _audioView.getTop() - _audioAnimationView.getTop();
			float ratioX = (float)_audioView.getWidth() / (float)_audioAnimationView.getWidth();
			float ratioY = (float)_audioView.getHeight() / (float)_audioAnimationView.getHeight();

			ScaleAnimation scale = new ScaleAnimation(1, ratioX, 1, ratioY);
			TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, toX, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, toY);

			AnimationSet animationViewAnimation = new AnimationSet(true);
			animationViewAnimation.setFillAfter(false);
			animationViewAnimation.addAnimation(scale);
			animationViewAnimation.addAnimation(trans);
			animationViewAnimation.setDuration(2000);
			_audioAnimationView.startAnimation(animationViewAnimation);
			// Marked invisible straight after starting. A view that has a running animation is
			// still drawn by its parent, and because fill-after is off, it vanishes when the
			// 2000ms end.
			_audioAnimationView.setVisibility(View.INVISIBLE);

			AnimationSet osdViewAnimation = new AnimationSet(true);
			osdViewAnimation.setFillAfter(false);
			osdViewAnimation.addAnimation(new AlphaAnimation(0, 0));
			osdViewAnimation.setDuration(2000);
			_audioView.startAnimation(osdViewAnimation);
			// Made visible at once, but the alpha animation keeps it unseen until the fly-in ends.
			_audioView.setVisibility(View.VISIBLE);
		}
		else
		{
			_audioAnimationView.setVisibility(View.INVISIBLE);
			_audioAnimationView.clearAnimation();
			_audioView.setVisibility(View.INVISIBLE);
			_audioView.clearAnimation();
			
			Toast.makeText(_context, _context.getString(R.string.RS_AUDIO_OFF), Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void updateDateTime(long longTime)
	{
		if (_timeView.getVisibility() == View.VISIBLE)
		{
			String dateTimeString = "";
			
			_time = TimeStringUtil.getInstance().getTimeText(longTime, _use24HourFormat);
			
			if (_passiveUiVisibility.date)
			{
				Date javaDate = new Date(longTime);
				DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
				_date = dateFormat.format(javaDate);
				dateTimeString = _date + "  " + _time;
			}
			else
			{
				dateTimeString = _time;
			}

			_timeView.setText(dateTimeString);
		}
	}

	public void clearDateTime()
	{
		_timeView.setText("");
	}

	public String getTitle()
	{
		return _titleView.getText().toString();
	}

	public void setTitle(String title)
	{
		_titleView.setText(title);
	}

	public String getDate()
	{
		return _date;
	}

	public String getTime()
	{
		return _time;
	}

	public void setPTZ(boolean isPTZ)
	{
		_passiveUiVisibility.ptz = isPTZ;
	}

	/**
	 * Resets the active flags to their defaults first, so an unknown code leaves the active,
	 * uncovered state. The new flags take effect only when updateUiVisibility runs.
	 */
	public void setStatus(int cameraStatus)
	{
		_activeUiVisibility.clear();
		
		// 0: inactive, 1: active, 2: no video, 3: covert level 1, 4: covert level 2
		switch (cameraStatus)
		{
			case 0 : _activeUiVisibility.setInactive(); break;
			case 1 : _activeUiVisibility.setActive();   break;
			case 2 : _activeUiVisibility.setNoVideo();  break;
			case 3 : _activeUiVisibility.setCovertLv1();  break;
			case 4 : _activeUiVisibility.setCovertLv2();  break;
			default : break;
		}
	}
	
	/**
	 * Pushes both flag sets onto the children. The title needs both sets to allow it, and the
	 * debug view needs the active title flag plus the build-wide debug switch. Hidden title,
	 * date/time and caption become INVISIBLE and keep their space, which the PTZ label and audio
	 * icon depend on via BELOW. The cover flag paints the whole overlay black to hide the video
	 * underneath.
	 */
	public void updateUiVisibility()
	{
		_debugView.setVisibility((_activeUiVisibility.title) && FunctionalDescription.ENABLE_CAMERA_SCREEN_DEBUG_VIEW  ? View.VISIBLE : View.GONE);
		_titleView.setVisibility((_activeUiVisibility.title) && (_passiveUiVisibility.title)  ? View.VISIBLE : View.INVISIBLE);
		_ptzView.setVisibility((_passiveUiVisibility.ptz)  ? View.VISIBLE : View.GONE);
		_dateTimeView.setVisibility(((_activeUiVisibility.dateTime)  && (_passiveUiVisibility.dateTime)) ? View.VISIBLE : View.INVISIBLE);
		_timeView.setVisibility((_passiveUiVisibility.time) ? View.VISIBLE : View.GONE);
		_captionView.setVisibility((_activeUiVisibility.caption) ? View.VISIBLE : View.INVISIBLE);
		_captionView.setText(_activeUiVisibility.captionString);
		// Replaces the caption's params each time, so the position chosen by the current status
		// preset, centred, bottom or top-left, takes effect here.
		_captionView.setLayoutParams(_activeUiVisibility.captionParams);
		
		if (_activeUiVisibility.noVideo)
		{
			// The image is loaded only when it is needed; otherwise the view is simply set to
			// GONE.
			_noVideoView.setImageResource(R.drawable.no_video);
		}
		_noVideoView.setVisibility(_activeUiVisibility.noVideo ? View.VISIBLE : View.GONE);
		
		setBackgroundColor(_activeUiVisibility.cover ? Color.BLACK : Color.TRANSPARENT);
	}

    /**
     * Any field other than STATUS, IMAGE included, goes to the image line.
     */
    public void updateDebugViewField(int field, String info)
    {
    	switch (field)
  		{
	    	case DebugViewField.STATUS : _debugView.updateStatusInfo(info); break;
        	default						: _debugView.updateImageInfo(info);  break;
  		}
    }

	/**
	 * Two full-width, right-aligned single-line labels stacked vertically, status above image;
	 * setSize gives each of them one line height.
	 */
	private class DebugView extends LinearLayout
	{
		private TextView _statusInfo = null;
		private TextView _imageInfo = null;

		public DebugView(Context context)
		{
			super(context);

			setBackgroundColor(Color.TRANSPARENT);
			setOrientation(LinearLayout.VERTICAL);

			// Status Info
			{
				_statusInfo = new TextView(context);
				_statusInfo.setBackgroundColor(Color.TRANSPARENT);
				_statusInfo.setTypeface(MintFont.getFont(0));
				_statusInfo.setTextColor(Color.WHITE);
				_statusInfo.setSingleLine();
				_statusInfo.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				_statusInfo.setShadowLayer(2, 1, 1, Color.BLACK);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				addView(_statusInfo, params);
			}

			// Image Info
			{
				_imageInfo = new TextView(context);
				_imageInfo.setBackgroundColor(Color.TRANSPARENT);
				_imageInfo.setTypeface(MintFont.getFont(0));
				_imageInfo.setTextColor(Color.WHITE);
				_imageInfo.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				_imageInfo.setSingleLine();
				_imageInfo.setShadowLayer(2, 1, 1, Color.BLACK);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				addView(_imageInfo, params);
			}
		}

		public void updateStatusInfo(String info)
		{
			_statusInfo.setText(info);
		}

		public void updateImageInfo(String info)
		{
			_imageInfo.setText(info);
		}
    }

	/**
	 * Display options requested by the caller. The field initializers are overridden by clear in
	 * the constructor, so title, date/time, date and time start on and PTZ starts off.
	 */
	private class PassiveUiVisibility
	{
		public boolean title = false;
		public boolean dateTime = false;
		public boolean date = false;
		public boolean time = false;
		public boolean ptz = false;
		
		PassiveUiVisibility()
		{
			clear();
		}

		public void clear()
		{
			title = true;
			dateTime = true;
			date = true;
			time = true;
			ptz = false;
		}
	}

	/**
	 * Per-status preset of what the camera state allows. Each preset rebuilds the caption params
	 * with the line height current at the time of the call, and setSize then adjusts the height of
	 * whichever params are held.
	 */
	private class ActiveUiVisibility
	{
		public boolean title = false;
		public boolean dateTime = false;
		public boolean noVideo = false;
		public boolean cover = false;

		public boolean caption = false;
		public String captionString = "";
		public RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		public ActiveUiVisibility()
		{
			clear();
		}

		/**
		 * Disconnected camera: video covered, title kept, date/time hidden, a not-connected
		 * caption centred in the tile.
		 */
		public void setInactive()
		{
			title = true;
			dateTime = false;
			noVideo = false;
			cover = true;
			caption = true;
			captionString = _context.getString(R.string.RS_NOT_CONNECTED);
			captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(4.0f));
			captionParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		
		public void setActive()
		{
			title = true;
			dateTime = true;
			noVideo = false;
			cover = false;
			caption = false;
			captionString = "";
			captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(4.0f));
		}

		/**
		 * No video: the no-video image over a black cover, with its caption along the bottom edge.
		 */
		public void setNoVideo()
		{
			title = true;
			dateTime = false;
			noVideo = true;
			cover = true;
			caption = true;
			captionString = _context.getString(R.string.RS_NO_VIDEO);
			captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(4.0f));
			captionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			captionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}

		/**
		 * First covert level: the title stays, and the video is covered by a centred caption.
		 */
		public void setCovertLv1()
		{
			title = true;
			dateTime = false;
			noVideo = false;
			cover = true;
			caption = true;
			captionString = _context.getString(R.string.RS_COVERT);
			captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(4.0f));
			captionParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		
		/**
		 * Second covert level: the title is hidden too, and the caption in the top-left shows a
		 * camera label numbered from one, e.g. camera id 0 is shown with 1.
		 */
		public void setCovertLv2()
		{
			title = false;
			dateTime = false;
			noVideo = false;
			cover = true;
			caption = true;
			captionString = _context.getString(R.string.RS_CAM) + (_cameraId + 1);
			captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(4.0f));
			captionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			captionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		
		/**
		 * Default state, used on construction and by setStatus before each preset: title and
		 * date/time allowed, no cover, no caption.
		 */
		public void clear()
		{
			title = true;
			dateTime = true;
			noVideo = false;
			cover = false;
			caption = false;
			captionString = "";
			captionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _lineHeight + MetricUtil.getPixelsFromDIP(4.0f));
		}
	}

	/**
	 * Field codes for updateDebugViewField; only STATUS is matched there, and every other code
	 * goes to the image line.
	 */
	public static class DebugViewField
    {
        public static final int STATUS = 0;
        public static final int IMAGE  = 1;
    }
}
