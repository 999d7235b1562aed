/*
 * Holds the shared vocabulary of the widget IPC protocol: integer message codes, bundle key
 * strings, error and disconnect codes, and a version table. Version answers every query through
 * one static VersionSpec10000 instance, whose constructor fills sets of accepted message types and
 * bundle keys. Both sides of the messenger exchange depend on these constants, since the server
 * handler switches on MessageType values and reads and writes bundles with BundleKey strings.
 */
package com.zennenor.android.widget.ipc.common;

import java.util.HashSet;
import java.util.Set;

public class IpcCommon
{			
	public static class Version
	{
		/**
		 * Returns 10000, the value set by VersionSpec10000; the base class default of 0 is never
		 * seen through this class.
		 */
		public static int version()
		{ return VERSION.version(); }
		
		/**
		 * True only for the four site-information codes 101 to 104; the watcher, update and
		 * close-background codes are not registered, so they return false here.
		 */
		public static boolean isValidMessageType(int msgType)
		{ return VERSION.isValidMessageType(msgType); }
		
		/**
		 * Accepts the JSON, integer and string keys; KEY_DATA_ERROR is not registered, so it
		 * returns false.
		 */
		public static boolean isValidBundleKey(String bundleKey)
		{ return VERSION.isValidBundleKey(bundleKey); }
		
		/**
		 * Created during Version's class initialization; the MessageType and BundleKey values it
		 * stores are compile-time constants, so initialization order between these nested classes
		 * does not matter.
		 */
		private static VersionSpecBase VERSION = new VersionSpec10000();
		
		private static class VersionSpecBase
		{
			public int version()
			{ return _version; }
			
			public boolean isValidMessageType(int msgType)
			{ return _messageTypeSupportness.contains(msgType); }
			
			public boolean isValidBundleKey(String bundleKey)
			{ return _bundleKeySupportness.contains(bundleKey); }
					
			/**
			 * Filled by a subclass constructor; the base field initializers run first, so the sets
			 * exist before the subclass adds to them.
			 */
			protected Set<Integer> 	_messageTypeSupportness = new HashSet<Integer>();
			protected Set<String> 	_bundleKeySupportness = new HashSet<String>();
			protected int 			_version = 0;
		};
		
		private static class VersionSpec10000 extends VersionSpecBase
		{
			public VersionSpec10000()
			{
				_version = 10000;
				
				_messageTypeSupportness.add(MessageType.MSG_REQ_SITEINFO_LIST);
				_messageTypeSupportness.add(MessageType.MSG_RES_SITEINFO_LIST);
				_messageTypeSupportness.add(MessageType.MSG_REQ_SITEINFO);
				_messageTypeSupportness.add(MessageType.MSG_RES_SITEINFO);
								
				_bundleKeySupportness.add(BundleKey.KEY_DATA_INTEGER);
				_bundleKeySupportness.add(BundleKey.KEY_DATA_STRING);
				_bundleKeySupportness.add(BundleKey.KEY_DATA_JSON);
			}
		};  
	}
	
	public static class whyDisconnected
	{
		// Succeeded to connect.
		public static final int SUCCEEDED = 0;
		
		// Failed to connect cause of not being user granted to bind to remote service.
		public static final int NOT_BOUNDED = 1;
		
		public static final int UN_BOUNDED = 2;
		
		// Undefined yet.
		public static final int UNDEFINED = -1;
	}
	
	public static class ErrorType
	{
		public static final int SUCCEEDED = 0;
		
		/**
		 * Sent when a requested site is missing or the site list is empty; no JSON is attached
		 * then.
		 */
		public static final int NO_SITE = 1;
		
		public static final int JSON_ERROR = 2;
		   
		/**
		 * Sent by the server handler when a close-background request is not confirmed.
		 */
		public static final int UNDEFIEND = -1;
	}
	
	/**
	 * Codes are MSG_BASE plus an offset, odd for requests and even for the matching response: for
	 * example MSG_REQ_SITEINFO is 103 and its reply MSG_RES_SITEINFO is 104, up to 110 for the
	 * close-background response.
	 */
	public static class MessageType
	{
		/** Base number of message type */
		private static final int MSG_BASE = 100;
		 
		/**
		 * Request to starting service to send all site information list.
		 * Bundle {
		 * }
		 */
		public static final int MSG_REQ_SITEINFO_LIST = MSG_BASE + 1;
		
		/**
		 * Response to initiated service with all site information list
		 * Bundle {
		 * 		KEY_DATA_JSON<IpcJSONSiteInfoList/IpcJSONFenServer>,
		 * 		KEY_DATA_ERROR<ErrorType>
		 * }
		 */
		public static final int MSG_RES_SITEINFO_LIST = MSG_BASE + 2;
		
		/**
		 * Request to starting service to send specific site information by site name.
		 * Bundle {
		 * 		KEY_DATA_STRING<site_name>
		 * }
		 */
		public static final int MSG_REQ_SITEINFO = MSG_BASE + 3;
		
		/**
		 * Response to initiated service with specific site information
		 * Bundle {
		 * 		KEY_DATA_JSON<IpcJSONSiteInfo/IpcJSONFenServer>,
		 * 		KEY_DATA_ERROR<ErrorType>
		 * }
		 */
		public static final int MSG_RES_SITEINFO = MSG_BASE + 4;
		
		/**
		 * Request to ask the service to run watcher app
		 * Bundle {
		 * 		KEY_DATA_STRING<site_name>,
		 * 		KEY_DATA_INTEGER<camera_index>
		 * }
		 */
		public static final int MSG_REQ_WATCHER_APP = MSG_BASE + 5;
		
		/**
		 * Response to the initialized service the execution result about specific site information.
		 * Bundle {
		 * 		KEY_DATA_STRING<site_name>,
		 * 		KEY_DATA_INTEGER<camera_index>,
		 * 		KEY_DATA_ERROR<ErrorType>
		 * }
		 */
		public static final int MSG_RES_WATCHER_APP = MSG_BASE + 6;
		
		/**
		 * Request to starting service to update all site information list.
		 * Bundle {
		 * }
		 */
		public static final int MSG_REQ_UPDATE_SITEINFO_LIST = MSG_BASE + 7;
		
		/**
		 * Response to initiated service with all site information list
		 * Bundle {
		 * 		KEY_DATA_JSON<IpcJSONSiteInfoList/IpcJSONFenServer>,
		 * 		KEY_DATA_ERROR<ErrorType>
		 * }
		 */
		public static final int MSG_RES_UPDATE_SITEINFO_LIST = MSG_BASE + 8;
		
		/**
		 * Request to ask the service to close background activity
		 * Bundle {
		 * }
		 */
		public static final int MSG_REQ_CLOSE_BACKGROUND_ACTIVITY = MSG_BASE + 9;
		
		/**
		 * Response to the initialized service that succeeded to close background activity.
		 * Bundle {
		 * 		KEY_DATA_ERROR<ErrorType>
		 * }
		 */
		public static final int MSG_RES_CLOSE_BACKGROUND_ACTIVITY = MSG_BASE + 10;	
	}
	
	public static class BundleKey
	{
		/**
		 * Each key's string value equals its constant name, so a bundle written by either side can
		 * be read by name.
		 */
		public static final String KEY_DATA_JSON = "KEY_DATA_JSON";
		
		public static final String KEY_DATA_INTEGER = "KEY_DATA_INTEGER";
		
		public static final String KEY_DATA_STRING = "KEY_DATA_STRING";
		
		public static final String KEY_DATA_ERROR = "KEY_DATA_ERROR";
	}
}
