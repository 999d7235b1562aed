/*
 * Numeric view ids, grouped by list-item kind. Each group adds its own base to 11210000, and the
 * groups are spaced 100 apart. For example, SiteListItemInfo.ID_TXT_DEVICE_NAME is 11210000 + 1400
 * + 12 = 11211412.
 */
package com.zennenor.android.widget.resources;

public class CustomId
{
	private static final int CUSTOM_ID = 11210000;
	
	public class SiteListItem
	{
		public static final int ID_BASE = CUSTOM_ID + 1300;
	}

    public class SiteListItemInfo
    {
        public static final int ID_BASE = CUSTOM_ID + 1400;
        
        /**
         * The offsets in this group run from 11 to 18. Keeping offsets below 100 stops them from
         * running into the next group's base.
         */
        public static final int ID_TXT_DEVICE_TYPE = ID_BASE + 11;
        public static final int ID_TXT_DEVICE_NAME = ID_BASE + 12;
        public static final int ID_TXT_DEVICE_DESC = ID_BASE + 13;
        public static final int ID_TXT_ADDRESS = ID_BASE + 14;
        
        public static final int ID_TXT_PUSH_STATUS = ID_BASE + 15;
        public static final int ID_BTN_FAVORITE = ID_BASE + 16;
        
        public static final int ID_COL_0 = ID_BASE + 17;
        public static final int ID_COL_1 = ID_BASE + 18;
    }
    
	public class SearchEventListItem
	{
		public static final int ID_BASE = CUSTOM_ID + 4200;
		
		public static final int ID_EVENT = ID_BASE + 11;
		public static final int ID_DATETIME = ID_BASE + 12;
		public static final int ID_EVENT_LABEL = ID_BASE + 13;
	}
}
