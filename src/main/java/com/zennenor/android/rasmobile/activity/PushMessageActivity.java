/*
 * Shows the stored push notifications as a list, newest first, and lets the user open a site's
 * watch or search screen at the event's camera and time. updatePushList reads the PushDataInfo
 * singleton, reverses it into the adapter and refreshes the options menu. It runs on resume, after
 * Remove all, and after posted message 908531225, which is throttled to one refresh per
 * LIST_UPDATE_TIMER window. The static visibility flag, true between onResume and onPause, lets a
 * delayed timer cancel system notifications only while this screen is still shown. A row tap maps
 * the row's address to a site key through SiteInfoRepository, and ConnectionDialog picks the
 * target activity.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.activity.dialog.ConnectionDialog;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.data.PushDataInfo;
import com.zennenor.android.rasmobile.data.PushEventRepository;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.push.GCM;
import com.zennenor.android.rasmobile.push.PushIntentService;
import com.zennenor.android.rasmobile.util.EventStringUtil;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.rasmobile.util.TimeStringUtil;
import com.zennenor.android.sdk.util.DateTimeConverter;
import com.s1.android.s1mobile.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Posted-message handling comes from MessageBaseActivity: the id is registered in
 * initializePostMap, removed in finalizePostMap, and handled in onPostMessage.
 */
public class PushMessageActivity extends MessageBaseActivity
{
    private static final  String TAG = PushMessageActivity.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;
    
    /**
     * Delay in milliseconds between the first posted message and the list refresh; further
     * messages inside this window add no extra refresh.
     */
    private static final int LIST_UPDATE_TIMER = 1000;
    /**
     * Delay in milliseconds after a refresh before notifications are cancelled again, which
     * catches ones posted just after the screen appeared.
     */
    private static final int PUSH_REMOVE_TIMER = 2000;
    
    /**
     * Static so other code can ask through isPushActivityVisble without holding this instance; the
     * timer task in updatePushList reads it from a background thread.
     */
    private static boolean s_isPushActivityVisble = false;
    
    /**
     * Menu id of the Remove all entry, added in onPrepareOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int OPTION_MENU_ITEM_ID_REMOVE_ALL = 735481518;
    
    private ListView _pushListView = null;
    /**
     * True while a delayed refresh is pending; set in onPostMessage and cleared by the timer task
     * just before the refresh is queued.
     */
    private boolean _isWaitTimer = false;
    /**
     * Keeps at most one notification-cancel timer pending; tested and set inside
     * synchronized(this) and cleared by the timer task itself.
     */
    private boolean _isPushTimerRun = false;
    
    public static boolean isPushActivityVisble()
    {
        return s_isPushActivityVisble;
    }
    
    /**
     * Shared click handler for every row; the cast holds because PushListItem attaches this
     * listener to itself in its constructor.
     */
    private View.OnClickListener _itemOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            PushListItem item = (PushListItem) v;
            List<String> list = SiteInfoRepository.get().getSiteInfoKeysByAddress(item.getAddress());
            // When no site matches the address, the user gets a toast and nothing opens; when
            // several match, only the first key is used.
            if (list.isEmpty())
            {
                Toast.makeText(PushMessageActivity.this, "Site info does not exist", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // The bundle is built before the dialog opens, so watch and search both receive the
            // same site key, camera and time extras.
            Bundle bundle = new Bundle();
            // Milliseconds since the epoch, already converted from seconds in
            // PushListItem.setItem.
            long time = item.time();
            bundle.putString("SITE_INFO_SITEKEY", list.get(0));
            bundle.putInt("INITIAL_CAMERA", item.getChannel());
            bundle.putInt("INITIAL_LAYOUT", 1);
            bundle.putParcelable("DATE_TIME", DateTimeConverter.longToDateTime(time, true));
            
            
            ConnectionDialog.showDialog(PushMessageActivity.this, new ConnectionDialog.OnConnectionDialogListener()
            {
                
                @Override
                public void onSelected(ConnectionDialog.Option option)
                {
                    // Any option other than WATCH or SEARCH starts no activity.
                    switch (option)
                    {
                        case WATCH:
                        {
                            Intent intent = new Intent(PushMessageActivity.this, WatchActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                            break;
                        case SEARCH:
                        {
                            Intent intent = new Intent(PushMessageActivity.this, SearchActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                            break;
                    }
                }
            });
        }
    };
    
    PushEventListAdapter _adapter = null;
    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets keep free rotation.
        if (!SysInfoManager.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(layoutParam);
        mainLayout.setBackgroundColor(Color.WHITE);

        // Notice bar above the list, centred and spanning the full width.
        TextView warnningMessage = new TextView(this, null, android.R.attr.textAppearanceSmall);
        warnningMessage.setText(R.string.RS_MESSAGES_OLDER_THAN_RECENT_300_WILL_BE_DELETED);
        warnningMessage.setTypeface(MintFont.getFont(0));
        warnningMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(0, 0, 0, 0);
        warnningMessage.setLayoutParams(textLayoutParams);
        warnningMessage.setTextColor(MintColor.getColor(11216012));
        warnningMessage.setBackgroundColor(MintColor.getColor(11216011));
        mainLayout.addView(warnningMessage);

        _pushListView = new ListView(this);
        _adapter = new PushEventListAdapter();
        _pushListView.setAdapter(_adapter);
        _pushListView.setDivider(getResources().getDrawable(R.drawable.mint_list_divider));
        _pushListView.setDividerHeight(2);
        _pushListView.setBackgroundColor(MintColor.getColor(11211300));
        // The list takes the rest of the vertical layout below the notice.
        mainLayout.addView(_pushListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(mainLayout);
        
        // Starts unblocked so the first posted message can schedule a refresh.
        _isWaitTimer = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // The user is now looking at the messages, so every notification from the manager
        // PushIntentService last used is dismissed; if that manager is null, nothing is cancelled.
        NotificationManager notificationManager = PushIntentService.getLastNotificationManager();
        if (notificationManager != null)
        {
            notificationManager.cancelAll();
        }
        
        s_isPushActivityVisble = true;
        // Posted to the list view's queue so the refresh runs on the UI thread after the current
        // lifecycle callback returns.
        _pushListView.post(new Runnable()
        {
            @Override
            public void run()
            {
                updatePushList();
            }
        });
    }

    @Override
    protected void onPause()
    {
        // set pushMessageActivity Visable flag, invisble

        s_isPushActivityVisble = false;
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // When the site list has not been created, it is started first, so that finishing this
        // screen returns to it.
        if (!SiteListActivity.isCreated())
        {
            Intent myIntent = new Intent(this, SiteListActivity.class);
            startActivity(myIntent);
        }
        super.onBackPressed();
        // Runs after super.onBackPressed, so the event repository is emptied on every back press.
        PushEventRepository.get().clear();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is rebuilt on every prepare, so Remove all appears only while at least one push
        // is stored; updatePushList asks for this rebuild.
        menu.clear();

        if (PushDataInfo.getInstance().getPushDatas().size() > 0) menu.add(0, OPTION_MENU_ITEM_ID_REMOVE_ALL, 0, R.string.RS_REMOVE_ALL).setIcon(R.drawable.common_menu_removeall);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case OPTION_MENU_ITEM_ID_REMOVE_ALL:
            // The store is cleared, the adapter gets an empty list at once, and updatePushList
            // then rebuilds the menu, which now hides Remove all.
            PushDataInfo.getInstance().clear();   
            _adapter.setEventList(new ArrayList<GCM.RECEIVE>());
            updatePushList();               
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void updatePushList()
    {   
        // Asks for the menu to be rebuilt so that Remove all matches the current store.
        callInvalidateOptionsMenu();
        
        ArrayList<GCM.RECEIVE> pushDatas  = PushDataInfo.getInstance().getPushDatas();
        ArrayList<GCM.RECEIVE> datas = new ArrayList<GCM.RECEIVE>();


        // newest first
        if (pushDatas != null) {
            // Walks the stored list backwards into a new list, so stored [A, B, C] is shown as C,
            // B, A; when the store returns null, the adapter keeps its previous list.
            for (int i = pushDatas.size() - 1; i >= 0; i--) {
                datas.add(pushDatas.get(i));
            }
            _adapter.setEventList(datas);
        }
        // Jumps back to the top, where the newest entry now sits.
        _pushListView.scrollTo(0, 0);
        
        // The lock makes the test and the set of _isPushTimerRun one step, so two calls close
        // together still schedule only one timer.
        synchronized (this)
        {
            if (!_isPushTimerRun)
            {
                _isPushTimerRun = true;
                // Each Timer runs its task on its own background thread; after PUSH_REMOVE_TIMER
                // ms it cancels notifications only if the screen is still visible.
                Timer            timer            = new Timer();
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {               
                        // Cleared first, so a later updatePushList can schedule a new timer even
                        // if cancelling is skipped.
                        _isPushTimerRun = false;
                        if (PushMessageActivity.isPushActivityVisble())
                        {
                            NotificationManager notificationManager = PushIntentService.getLastNotificationManager();
                            if (notificationManager != null)
                            {
                                notificationManager.cancelAll();
                            }
                        }
                    }
                }, PUSH_REMOVE_TIMER);
            }
        }
    }

    @Override
    protected int onPrepareCustomTitleBackgroundResource()
    {
        return R.drawable.common_title_addedit;
    }

    @Override
    protected ViewGroup onPrepareCustomTitleCreate()
    {
        TitleView title = new TitleView(this);
        title.setId(11210100);
        title.setText(getString(R.string.RS_PUSH_MESSAGES));

        return title;
    }

    @Override
    public void initializePostMap()
    {
        // Subscribes to the one message id handled in onPostMessage; finalizePostMap removes the
        // same id.
        registerPostMessageId(908531225);

    }

    @Override
    protected void finalizePostMap()
    {
        unregisterPostMessageId(908531225);
    }

    @Override
    public void onPostMessage(int id, Bundle params)
    {
        switch (id)
        {
        case 908531225:
            
            // No refresh is scheduled while the activity is finishing.
            if (isFinishing())
                return;

            // Throttle: messages at 0, 300 and 900 ms give one refresh at about 1000 ms; a message
            // at 1200 ms schedules a second one near 2200 ms.
            if (_isWaitTimer)
                return;
            _isWaitTimer = true;
            Timer            timer            = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {               
                    // This runs on the timer thread, so the refresh, which touches views, is
                    // handed to the UI thread.
                    _isWaitTimer = false;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            updatePushList();
                        }
                    });
                }
            }, LIST_UPDATE_TIMER);
            
            
            break;
        }
    }

    /**
     * Holds the list given by updatePushList and creates or reuses a PushListItem for each
     * position.
     */
    private class PushEventListAdapter extends BaseAdapter
    {
        ArrayList<GCM.RECEIVE> _list = new ArrayList<GCM.RECEIVE>();

        public PushEventListAdapter()
        {
        }

        /**
         * Keeps the caller's list object itself, then notifies the ListView twice so it redraws
         * from the new list.
         */
        public void setEventList(ArrayList<GCM.RECEIVE> list)
        {
            _list = list;
            this.notifyDataSetChanged();
            this.notifyDataSetInvalidated();
        }

        @Override
        public int getCount()
        {
            return _list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return _list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position serves as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return setListItem(convertView, position);
        }

        /**
         * Reuses convertView when present; every reused view is a PushListItem, since this method
         * is the only place rows are created.
         */
        private View setListItem(View convertView, final int i)
        {
            GCM.RECEIVE push = _list.get(i);

            if (convertView == null)
                convertView = new PushListItem(getBaseContext());

            ((PushListItem) convertView).setItem(push);
            return convertView;
        }
    }

    /**
     * One row: a horizontal LinearLayout with the event type on the left and a column of date,
     * address and label. It keeps the channel, address and time for the click handler.
     */
    private class PushListItem extends LinearLayout
    {
        private TextView _eventTypeView = null;
        private TextView _dateTimeView = null;
        private TextView _addressView = null;
        private TextView _labelView = null;
        /**
         * Zero-based camera channel parsed from the push; negative values are turned into 0 by
         * getChannel.
         */
        private int              _channel         = 0;
        private String    _address         = "";
        /**
         * Event time in milliseconds, set by setItem.
         */
        private long              _time             = 0;
      
        
        public PushListItem(Context context)
        {
            super(context);
            
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    
            
            // Padding is converted from DIP, so it scales with screen density.
            this.setPadding(0, MetricUtil.getPixelsFromDIP(5), 0, MetricUtil.getPixelsFromDIP(8));
            this.setBackgroundColor(MintColor.getColor(11211300));
            this.setLayoutParams(layoutParams);
            
            _eventTypeView = new TextView(context, null, android.R.attr.textAppearanceLarge);
            _eventTypeView.setTypeface(MintFont.getFont(Typeface.NORMAL));
            _eventTypeView.setTextColor(MintColor.getColor(11211412));
            LinearLayout.LayoutParams eventTitleLayoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            eventTitleLayoutParams.setMargins(MetricUtil.getPixelsFromDIP(18), 0, 0, 0);
            // The event-type view and the info column both carry weight 1 in this horizontal row.
            eventTitleLayoutParams.weight = 1;
            _eventTypeView.setGravity(Gravity.CENTER_VERTICAL);

            _eventTypeView.setLayoutParams(eventTitleLayoutParams);
            this.addView(_eventTypeView);
            
            LinearLayout.LayoutParams textLayoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams.setMargins(0, 0, 0, 0);
            textLayoutParams.weight = 1;
            LinearLayout itemInfoSubLayout = new LinearLayout(context);
            itemInfoSubLayout.setOrientation(LinearLayout.VERTICAL);

            
            _dateTimeView = new TextView(getBaseContext(), null, android.R.attr.textAppearanceSmall);
            _dateTimeView.setTypeface(MintFont.getFont(Typeface.NORMAL));
            _dateTimeView.setTextColor(MintColor.getColor(11214212));
            LinearLayout.LayoutParams textLayoutParams1 =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams1.setMargins(0, 0, 0, 0);
            _dateTimeView.setLayoutParams(textLayoutParams1);
            itemInfoSubLayout.addView(_dateTimeView);
            
            
            _addressView = new TextView(getBaseContext(), null, android.R.attr.textAppearanceSmall);
            // A marquee only scrolls while the view is selected, hence setSelected(true) below
            // together with single-line mode.
            _addressView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            _addressView.setSingleLine();
            _addressView.setTypeface(MintFont.getFont(Typeface.NORMAL));
            _addressView.setTextColor(MintColor.getColor(11214213));
            _addressView.setSelected(true);
            LinearLayout.LayoutParams textLayoutParams2 =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams2.setMargins(0, 0, 0, 0);

            _addressView.setLayoutParams(textLayoutParams2);
            itemInfoSubLayout.addView(_addressView);
            
            _labelView = new TextView(getBaseContext(), null, android.R.attr.textAppearanceSmall);
            _labelView.setSingleLine();
            _labelView.setEllipsize(TextUtils.TruncateAt.END);
            _labelView.setTypeface(MintFont.getFont(Typeface.NORMAL));
            _labelView.setTextColor(MintColor.getColor(11214213));
            LinearLayout.LayoutParams textLayoutParams3 =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams3.setMargins(0, 0, 0, 0);

            _labelView.setLayoutParams(textLayoutParams3);

            itemInfoSubLayout.addView(_labelView);
         
            
            LinearLayout.LayoutParams eventSubLayoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            eventSubLayoutParams.setMargins(MetricUtil.getPixelsFromDIP(18), 0, 0, 0);
            eventSubLayoutParams.weight = 1;
      
            itemInfoSubLayout.setLayoutParams(eventSubLayoutParams);
            this.addView(itemInfoSubLayout);

            // Replaces the FrameLayout params set earlier with AbsListView params, the type a
            // ListView row uses.
            AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParam);
            setFocusableInTouchMode(false);
            setFocusable(true);
            setClickable(true); 
            setOnClickListener(_itemOnClickListener);           
        }

        /**
         * Fills the row from one push. eventType, time and a non-empty channel are parsed as
         * integers, and a non-numeric value throws NumberFormatException. With null data the row
         * keeps its previous text.
         */
        public void setItem(GCM.RECEIVE data)
        {
            if (data != null)
            {

                _eventTypeView.setText(EventStringUtil.getString(Integer.parseInt(data.eventType)));
                
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(MainApp.getAppContext());
                // Dates are formatted in GMT; the time text below comes from TimeStringUtil,
                // passed the same millisecond value.
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                
                // push time is in seconds
                _time = Long.parseLong(data.time) * 1000;
                _dateTimeView.setText(String.format("%s %s", dateFormat.format(new Date(_time)), TimeStringUtil.getInstance().getTimeText(_time, true, true)));
                _address = data.address;
                
                // The channel shows one-based: "3" gives the address, " - ", the camera string and
                // 4. A negative channel, or a null or empty one, shows the address alone.
                if (data.channel != null && !data.channel.isEmpty())
                {
                    _channel = Integer.parseInt(data.channel);
                    if (_channel >= 0)
                        _addressView.setText(String.format(Locale.getDefault(), "%s - %s%d", _address, getString(R.string.RS_CAM), _channel + 1));
                    else
                        _addressView.setText(data.address);
                }
                else
                {
                    _addressView.setText(data.address);
                }
                
                _labelView.setText(data.label);
            }
        }
        
        public String getAddress()
        {
            return _address;
        }
        
        public int getChannel()
        {
            // Negative channels are reported as camera 0, so the watch and search screens get a
            // non-negative initial camera.
            return (_channel >= 0) ? _channel : 0;
        }
        
        public long time()
        {
            return _time;
        }

    }
}
