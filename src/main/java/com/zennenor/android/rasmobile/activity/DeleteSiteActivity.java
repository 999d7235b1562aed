/*
 * Lets the user tick stored sites and delete them. onCreate builds a RelativeLayout with a
 * select-all row at the top, a multiple-choice list of the repository's sorted sites in the
 * middle, and a bar with delete and cancel buttons at the bottom. Checked state lives only in the
 * ListView's choice set: the adapter reads it through an overridden isItemChecked, and each row
 * click or select-all change recounts it with getCheckedItemNums to refresh the delete button.
 * Deleting goes through a confirmation shown by SingletonDialog, removes the chosen sites from
 * SiteInfoRepository, stores it, clears the choices and reloads the list.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.site.DeleteSiteListAdapter;
import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemCheckView;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteSiteActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = DeleteSiteActivity.class.getSimpleName();

	/**
	 * These ids place views relative to each other and let findViewById find the list and the
	 * delete button again; onItemClick also compares the parent id with the list id.
	 */
	private static final int LISTVIEW_HEADER_ID = 400;
	private static final int LISTVIEW_SITELIST_ID = 500;
	private static final int LAYOUT_BOTTOM_BAR_ID = 600;
	private static final int BUTTON_DELETE_ID = 700;
	private static final int BUTTON_CANCEL_ID = 710;

	private ListView _listView = null;
	private DeleteSiteListAdapter _listAdapter = null;
	private ListItemCheckView _checkAllView = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen Orientation
		if (!SysInfoManager.isTablet()) {
			// Phones are locked to portrait; tablets keep whatever orientation the system picks.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		RelativeLayout toplevel_layout = new RelativeLayout(this);
		toplevel_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		toplevel_layout.setBackgroundColor(Color.BLACK);
		// This goes through BaseActivity.setContentView, which either sets the layout as content
		// under the action bar or appends it beneath the custom title.
		setContentView(toplevel_layout);

		_checkAllView = createCheckAllView(this);
		_checkAllView.setId(LISTVIEW_HEADER_ID);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getPixelsFromDIP(48));
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		_checkAllView.setLayoutParams(param);
		toplevel_layout.addView(_checkAllView);

		_listView = new ListView(this);
		_listView.setId(LISTVIEW_SITELIST_ID);
		_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);	// Enable MultiSelect
		_listView.setItemsCanFocus(false);
		_listView.setDivider(getResources().getDrawable(R.drawable.mint_list_divider));
		_listView.setDividerHeight(2);
		_listView.setBackgroundColor(MintColor.getColor(11212000));
		RelativeLayout.LayoutParams listview_layout_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		_listView.setLayoutParams(listview_layout_param);
		// Rules added after setLayoutParams still take effect because the view keeps this same
		// params object; the ABOVE rule is added further down, once the bottom bar exists.
		listview_layout_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		listview_layout_param.addRule(RelativeLayout.BELOW, LISTVIEW_HEADER_ID);
		toplevel_layout.addView(_listView);

		// The adapter asks the ListView for each row's checked state instead of keeping its own
		// copy, and reports unchecked if _listView is null.
		_listAdapter = new DeleteSiteListAdapter(this, SiteInfoRepository.get().getSortedList(0, true)) {
			@Override
			protected boolean isItemChecked(int position) {
				return (_listView != null) ? _listView.isItemChecked(position) : false;
			}
		};
		_listView.setAdapter(_listAdapter);
		_listView.setOnItemClickListener(this);

		LinearLayout ll_bottom_bar = new LinearLayout(this);
		ll_bottom_bar.setId(LAYOUT_BOTTOM_BAR_ID);
		ll_bottom_bar.setBackgroundResource(android.R.drawable.bottom_bar);
		int bottom_bar_lPad = MetricUtil.getPixelsFromDIP(4);
		int bottom_bar_tPad = MetricUtil.getPixelsFromDIP(5);
		int bottom_bar_rPad = MetricUtil.getPixelsFromDIP(4);
		int bottom_bar_bPad = MetricUtil.getPixelsFromDIP(1);
		ll_bottom_bar.setPadding(bottom_bar_lPad, bottom_bar_tPad, bottom_bar_rPad, bottom_bar_bPad);
		RelativeLayout.LayoutParams ll_bottom_bar_layout_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_bottom_bar.setLayoutParams(ll_bottom_bar_layout_param);

		Button button_delete = new Button(this);
		button_delete.setOnClickListener(this);
		button_delete.setId(BUTTON_DELETE_ID);
		button_delete.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		// The delete button starts disabled with a count of 0 because nothing is checked yet; both
		// buttons have weight 1, so they split the bar evenly.
		button_delete.setText(generateDeleteButtonText(0));
		button_delete.setEnabled(false);
		ll_bottom_bar.addView(button_delete);

		Button button_cancel = new Button(this);
		button_cancel.setOnClickListener(this);
		button_cancel.setId(BUTTON_CANCEL_ID);
		button_cancel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		button_cancel.setText(getString(R.string.RS_CANCEL));
		ll_bottom_bar.addView(button_cancel);
		toplevel_layout.addView(ll_bottom_bar);
		// The bar is pinned to the bottom and the list ends above it, so together with the header
		// rule the list fills the space between the select-all row and the bar.
		ll_bottom_bar_layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listview_layout_param.addRule(RelativeLayout.ABOVE, ll_bottom_bar.getId());

		setTitle(getString(R.string.RS_DELETE_SITE));
	}

	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_addedit;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		TitleView title = new TitleView(this);
		title.setId(11210100);
		title.setText(getString(R.string.RS_DELETE_SITE));
		return title;
	}

	/**
	 * View.OnClickListener 
	 */
	@Override
	public void onClick(View v) {
		// Delete asks for confirmation before touching anything; cancel acts like the back key and
		// leaves the screen without changes.
		switch (v.getId()) {
			case BUTTON_DELETE_ID: {
				SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
					@Override
					public Dialog createDialog() {
						AlertDialog.Builder alert = new AlertDialog.Builder(DeleteSiteActivity.this);
						alert.setIcon(android.R.drawable.ic_dialog_alert);
						alert.setTitle(R.string.RS_DELETE_SITE);
						// The message uses the count at the time the dialog is created: more than
						// one checked site gives the plural text, otherwise the singular.
						alert.setMessage(getCheckedItemNums() > 1 ? getString(R.string.RS_REMOVE_SITES_CONFIRM) : getString(R.string.RS_REMOVE_SITE_CONFIRM));
						alert.setPositiveButton(getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteCheckedItems();
								dialog.dismiss();
								// Once the last site is gone there is nothing left to delete, so
								// the screen closes itself.
								if (SiteInfoRepository.get().size() == 0) {
									DeleteSiteActivity.this.finish();
								}
							}
						});
						alert.setNegativeButton(getString(R.string.RS_CANCEL), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						return alert.create();
					}
				});
				break;
			}
			case BUTTON_CANCEL_ID: {
				onBackPressed();
				break;
			}
		}
	}

	/**
	 * OnItemClickListener 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (parent.getId() == LISTVIEW_SITELIST_ID) {
			ListView listView = (ListView) parent;	// ListAdapter has no setItemChecked() method
			listView.setItemChecked(position, listView.isItemChecked(position));
		}

		// Invalidating the adapter makes each row redraw from the ListView's current checked
		// state.
		_listAdapter.notifyDataSetInvalidated();	// Re-draw listview

		// The count is taken again after each click. The select-all box ends up checked exactly
		// when every row is checked: with 5 rows all checked it is ticked, and unchecking one
		// gives 4, clears the box and makes the button read the delete label with " (4)".
		int checked_item_nums = getCheckedItemNums();
		Button button_delete = (Button) findViewById(BUTTON_DELETE_ID);
		if (button_delete != null) {
			// 1. update enable status
			if (checked_item_nums > 0) {
				button_delete.setEnabled(true);
			} else {
				button_delete.setEnabled(false);
			}

			// 1-1. check all status
			if (checked_item_nums == _listAdapter.getCount()) {			
				if (!_checkAllView.getChecked()) {
				    _checkAllView.setChecked(true);
				}
			} else {
			    if (_checkAllView.getChecked()) {
				    _checkAllView.setChecked(false);
			    }
			}

			// 2. update text with checked_item_nums 
			button_delete.setText(generateDeleteButtonText(checked_item_nums));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Counts the entries whose value is true in the ListView's checked-position map, which can
	 * also hold false entries for rows that were unchecked again; for example, {0: true, 2: false,
	 * 3: true} gives 2. Returns 0 when the list, the map or the delete button is not found.
	 */
	private int getCheckedItemNums() {
		int checked_items_num = 0;
		ListView lv = (ListView) findViewById(LISTVIEW_SITELIST_ID);
		if (lv != null) {
			SparseBooleanArray checkedPositions = lv.getCheckedItemPositions();
			if (checkedPositions != null) {
				Button button = (Button) findViewById(BUTTON_DELETE_ID);
				if (button != null) {
					checked_items_num = 0;
					if (checkedPositions.size() > 0) {
						int idx;
						for (idx = checkedPositions.size() - 1; idx >= 0; idx--) {
							boolean checked = checkedPositions.get(checkedPositions.keyAt(idx));
							if (checked) {
								checked_items_num++;
							}
						}
					}
				}
			}
		}
		return checked_items_num;
	}

	/**
	 * Appends the count in parentheses to the localized delete label, so 3 gives the label
	 * followed by " (3)".
	 */
	private String generateDeleteButtonText(int checkedItemNums) {
		StringBuilder sb = new StringBuilder(getString(R.string.RS_DELETE));
		sb.append(" ").append("(").append(checkedItemNums).append(")");
		return sb.toString();
	}

	/**
	 * Keys in the checked map are positions in the adapter's current list, so the site names for
	 * all checked positions are gathered first and removed from the repository afterwards. After
	 * storing, the list is rebuilt from the repository's freshly sorted list instead of editing
	 * the adapter's copy.
	 */
	private void deleteCheckedItems() {
		ListView lv = (ListView) findViewById(LISTVIEW_SITELIST_ID);
		if (lv != null) {
			SparseBooleanArray checkedPositions = lv.getCheckedItemPositions();
			if (checkedPositions != null) {
				List<SiteInfo> list = _listAdapter.getList();
				List<String> keysToDelete = new ArrayList<String>();
				int idx;
				for (idx = checkedPositions.size() - 1; idx >= 0; idx--) {
					boolean checked = checkedPositions.get(checkedPositions.keyAt(idx));
					if (checked) {
						int position = checkedPositions.keyAt(idx);
						keysToDelete.add(list.get(position).siteName());
					}
				}
				for (String key : keysToDelete) {
					SiteInfoRepository.get().remove(key);
				}
				SiteInfoRepository.get().store(this);	// Commit now (write to Repository physically)

				// Clear Check info after storing SiteInfo into Repository
				lv.clearChoices();

				// Update button
				Button button_delete = (Button) findViewById(BUTTON_DELETE_ID);
				if (button_delete != null) {
					button_delete.setText(generateDeleteButtonText(0));
					button_delete.setEnabled(false);
				}

				// Update listview
				list = SiteInfoRepository.get().getSortedList(0, true);
				if (_listAdapter != null) {
					_listAdapter.setList(list);
					_listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Builds the select-all row. Toggling it sets every row to the same checked state, redraws the
	 * list and updates the delete button the same way a row click does. With an empty list nothing
	 * becomes checked, so the button stays disabled at a count of 0.
	 */
	protected ListItemCheckView createCheckAllView(Context context) {
		ListItemCheckView checkView = new ListItemCheckView(context, false, new ListItemCheckView.OnCheckListener() {
			@Override
			public void onChecked(boolean checked) {
                if (_listView != null && _listAdapter != null) {
    				int i, count = _listAdapter.getCount();
    				for (i = 0; i < count; i++) {
    				    _listView.setItemChecked(i, checked);
                    }
    				_listAdapter.notifyDataSetInvalidated();	// Re-draw listview
	            
    				int checked_item_nums = getCheckedItemNums();
    				Button button_delete = (Button) findViewById(BUTTON_DELETE_ID);
    				if (button_delete != null) {
    					// 1. update enable status
    					if (checked_item_nums > 0) {
    						button_delete.setEnabled(true);
    					} else {
    						button_delete.setEnabled(false);
    					}

    					// 2. update text with checked_item_nums 
    					button_delete.setText(generateDeleteButtonText(checked_item_nums));
    				}
				}
			}
		});
		checkView.setText(getResources().getString(R.string.RS_ALL));
		checkView.setTextColor(MintColor.getColor(11214112));
		checkView.removeEmptySpaceBetweenTextAndCheckViewAs(MetricUtil.getPixelsFromDIP(8));
		checkView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		checkView.setPadding(0, MetricUtil.getPixelsFromDIP(8), 0, MetricUtil.getPixelsFromDIP(8));
		return checkView;
	}
}
