/*
 * Holds one widget's camera connection settings and display state as a value that can cross
 * Android component boundaries in a Parcel. The site, address, port, credential and flag fields
 * are set only by constructors or readFromParcel, while the widget id, camera count, selected
 * camera and frame size also have setters. writeToParcel and readFromParcel must handle fields in
 * the same order, because the Parcel stores values without names. equals and hashCode cover the
 * same fourteen fields, so equal instances hash alike.
 */
package com.zennenor.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraStatus implements Parcelable {
	private int _appWidgetId;

	private String _siteName;
	private String _ipAddress;
	private String _dvrnsAddress;
	private String _userId;
	private String _password;
	private boolean _useDvrns;
	private boolean _useUnity;
	private int _port;
	private int _dvrnsPort;
	private int _maxCameraCount;
	private int _selectedCamera;
	private int _frameWidth;
	private int _frameHeight;

	/**
	 * Leaves strings null, numbers zero and flags false; since no setter exists for the string
	 * fields, they stay null unless the object is filled another way.
	 */
	public CameraStatus() { }

	/**
	 * Copies every field through the getters; the strings are shared, not duplicated, which is
	 * harmless because String is immutable.
	 */
	public CameraStatus(CameraStatus cs)
	{
		_appWidgetId = cs.appWidgetId();
		_siteName = cs.siteName();
		_ipAddress = cs.ipAddress();
		_dvrnsAddress = cs.dvrnsAddress();
		_port = cs.port();
		_dvrnsPort = cs.dvrnsPort();
		_userId = cs.userId();
		_password = cs.password();
		_useDvrns = cs.useDvrns();
		_useUnity = cs.useUnity();

		_maxCameraCount = cs.maxCameraCount();
		_selectedCamera = cs.selectedCamera();
		_frameWidth = cs.frameWidth();
		_frameHeight = cs.frameHeight();
	}

	/**
	 * Used by CREATOR when the system rebuilds an instance from a Parcel written by writeToParcel.
	 */
	public CameraStatus(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Sets -1 for the widget id, camera count and selected camera, and a 512 by 512 frame size, so
	 * callers fill these in later through the setters.
	 */
	public CameraStatus(String siteName, String ipAddress,
						String dvrnsAddress, int port, int dvrnsPort,
						String userId, String password, boolean useDvrns, boolean useUnity)
	{
		_appWidgetId = -1;

		_siteName = siteName;
		_ipAddress = ipAddress;
		_dvrnsAddress = dvrnsAddress;
		_port = port;
		_dvrnsPort = dvrnsPort;
		_userId = userId;
		_password = password;
		_useDvrns = useDvrns;
		_useUnity = useUnity;

		_maxCameraCount = -1;
		_selectedCamera = -1;
		_frameWidth = 512;
		_frameHeight = 512;
	}

	public CameraStatus(int appWidgetId, String siteName, String ipAddress,
						String dvrnsAddress, int port, int dvrnsPort,
						String userId, String password, boolean useDvrns, boolean useUnity,
						int maxCameraCount, int selectedCamera, int frameWidth, int frameHeight)
	{
		_appWidgetId = appWidgetId;

		_siteName = siteName;
		_ipAddress = ipAddress;
		_dvrnsAddress = dvrnsAddress;
		_port = port;
		_dvrnsPort = dvrnsPort;
		_userId = userId;
		_password = password;
		_useDvrns = useDvrns;
		_useUnity = useUnity;

		_maxCameraCount = maxCameraCount;
		_selectedCamera = selectedCamera;
		_frameWidth = frameWidth;
		_frameHeight = frameHeight;
	}

	public void appWidgetId(int appWidgetId) { _appWidgetId = appWidgetId; }
	public void maxCameraCount(int maxCameraCount) { _maxCameraCount = maxCameraCount; }
	public void selectedCamera(int selectedCamera) { _selectedCamera = selectedCamera; }
	public void frameWidth(int frameWidth) { _frameWidth = frameWidth; }
	public void frameHeight(int frameHeight) { _frameHeight = frameHeight; }

	public int appWidgetId() { return _appWidgetId; }
	public String siteName() { return _siteName; }
	public String ipAddress() { return _ipAddress; }
	public String dvrnsAddress() { return _dvrnsAddress; }
	public String userId() { return _userId; }
	public String password() { return _password; }
	public boolean useDvrns() { return _useDvrns; }
	public boolean useUnity() { return _useUnity; }
	public int port() { return _port; }
	public int dvrnsPort() { return _dvrnsPort; }
	public int maxCameraCount() { return _maxCameraCount; }
	public int selectedCamera() { return _selectedCamera; }
	public int frameWidth() { return _frameWidth; }
	public int frameHeight() { return _frameHeight; }

	/**
	 * Compares all fourteen fields; the string fields are compared with String.equals called on
	 * this instance's values, so they must be non-null here, while a null on the other side simply
	 * yields false.
	 */
	public boolean equals(Object o)
	{
		return (o instanceof CameraStatus)
					&& (_appWidgetId == ((CameraStatus)o)._appWidgetId)
					&& _siteName.equals(((CameraStatus)o)._siteName)
					&& _ipAddress.equals(((CameraStatus)o)._ipAddress)
					&& _dvrnsAddress.equals(((CameraStatus)o)._dvrnsAddress)
					&& _userId.equals(((CameraStatus)o)._userId)
					&& _password.equals(((CameraStatus)o)._password)
					&& (_useDvrns == ((CameraStatus)o)._useDvrns)
					&& (_port == ((CameraStatus)o)._port)
					&& (_dvrnsPort == ((CameraStatus)o)._dvrnsPort)
					&& (_maxCameraCount == ((CameraStatus)o)._maxCameraCount)
					&& (_selectedCamera == ((CameraStatus)o)._selectedCamera)
					&& (_frameWidth == ((CameraStatus)o)._frameWidth)
					&& (_frameHeight == ((CameraStatus)o)._frameHeight)
					&& (_useUnity == ((CameraStatus)o)._useUnity);
	}

	/**
	 * Uses the usual 31-multiplier scheme seeded with 17, counting each boolean as 1 or 0; int
	 * overflow just wraps around. It covers the same fields as equals, so the equals and hashCode
	 * contract holds.
	 */
	@Override
	public int hashCode() {
		int v = 17;

		v = (31 * v) + _appWidgetId;
		v = (31 * v) + _siteName.hashCode();
		v = (31 * v) + _ipAddress.hashCode();
		v = (31 * v) + _dvrnsAddress.hashCode();
		v = (31 * v) + _port;
		v = (31 * v) + _dvrnsPort;
		v = (31 * v) + _userId.hashCode();
		v = (31 * v) + _password.hashCode();
		v = (31 * v) + (_useDvrns ? 1 : 0);
		v = (31 * v) + _maxCameraCount;
		v = (31 * v) + _selectedCamera;
		v = (31 * v) + _frameWidth;
		v = (31 * v) + _frameHeight;
		v = (31 * v) + (_useUnity ? 1 : 0);

		return v;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the Parcel layout: booleans go out as a single byte each, 1 for true
	 * and 0 for false, and readFromParcel must read in exactly this order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_appWidgetId);
		dest.writeString(_siteName);
		dest.writeString(_ipAddress);
		dest.writeString(_dvrnsAddress);
		dest.writeInt(_port);
		dest.writeInt(_dvrnsPort);
		dest.writeString(_userId);
		dest.writeString(_password);
		dest.writeByte((byte)(_useDvrns ? 1 : 0));
		dest.writeInt(_maxCameraCount);
		dest.writeInt(_selectedCamera);
		dest.writeInt(_frameWidth);
		dest.writeInt(_frameHeight);
		dest.writeByte((byte)(_useUnity ? 1 : 0));
	}

	/**
	 * Mirrors writeToParcel step by step; any nonzero byte is read back as true.
	 */
	private void readFromParcel(Parcel source) {
		_appWidgetId = source.readInt();
		_siteName = source.readString();
		_ipAddress = source.readString();
		_dvrnsAddress = source.readString();
		_port = source.readInt();
		_dvrnsPort = source.readInt();
		_userId = source.readString();
		_password = source.readString();
		_useDvrns = source.readByte() != 0;
		_maxCameraCount = source.readInt();
		_selectedCamera = source.readInt();
		_frameWidth = source.readInt();
		_frameHeight = source.readInt();
		_useUnity = source.readByte() != 0;
	}

	/**
	 * Parcelable requires this static field so the system can rebuild instances and create typed
	 * arrays of them.
	 */
	public static final Parcelable.Creator<CameraStatus> CREATOR = new Creator<CameraStatus>() {
		@Override
		public CameraStatus createFromParcel(Parcel source) {
			return new CameraStatus(source);
		}

		@Override
		public CameraStatus[] newArray(int size) {
			return new CameraStatus[size];
		}
	};
}
