/*
 * Snapshot of a remote site's per-camera data: camera count, status codes, PTZ values,
 * descriptions, alarm-out counts, audio in/out status and multi-stream and low-stream status. set
 * deep-copies every array from another RStatus, so later changes to the source do not show here.
 * The accessors return the internal arrays directly. The isCameraStatus helpers test for codes 0
 * to 4 at one index.
 */
package com.zennenor.android.redx;

public class RStatus {
	/**
	 * Not assigned in the constructor, so it is 0 until set copies one in.
	 */
	private int 		_cameraCount;
	
	private int[] 		_cameraStatus;
	private int[] 		_ptz;
	
	private RString[] 	_cameraDescription;
	
	private int 		_remoteSiteType;
	
	private int[] 		_alarmOutCount;
	private int[] 		_audioInStatus;
	private int[] 		_audioOutStatus;
	
	private boolean 	_transferMultiStream;
	private int[]		_multiStreamStatus;

	private int[]		_lowStreamStatus;
	
	public RStatus() {
		_cameraStatus = new int[0];
		_ptz = new int[0];
		
		_cameraDescription = new RString[0];
	
		_remoteSiteType = 0;
	
		_alarmOutCount = new int[0];
		_audioInStatus = new int[0];
		_audioOutStatus = new int[0];
	
		_transferMultiStream = false;
		_multiStreamStatus = new int[0];
		
		_lowStreamStatus = new int[0];
	}
	
	public void set(RStatus status) {
		_cameraCount = status._cameraCount;

		// Array sizes come from the source's arrays, not from _cameraCount, so they can differ
		// from cameraCount().
		int count = status._cameraStatus.length;
		_cameraStatus = new int[count];
		System.arraycopy(status._cameraStatus, 0, _cameraStatus, 0, count);

		count = status._ptz.length;
		_ptz = new int[count];
		System.arraycopy(status._ptz, 0, _ptz, 0, count);
		
		count = status._cameraDescription.length;
		// Descriptions are deep-copied element by element so the two instances share no RString.
		if (count != 0) {
			_cameraDescription = new RString[count];
			for (int i = 0; i < count; i ++) {
				_cameraDescription[i] = new RString();
				_cameraDescription[i].set(status._cameraDescription[i]);
			}
		}
		else {
			// With no source descriptions, placeholders are made from the camera count: a count of
			// 2 gives "INVALID TITLE0" and "INVALID TITLE1". A count of 0 gives an empty array.
			_cameraDescription = new RString[_cameraCount];
			for (int i = 0; i < _cameraCount; i ++) {
				_cameraDescription[i] = new RString();
				_cameraDescription[i].fromString("INVALID TITLE" + i);
			}
		}
		_remoteSiteType = status._remoteSiteType;
		
		_alarmOutCount = new int[status._alarmOutCount.length];
		System.arraycopy(status._alarmOutCount, 0, _alarmOutCount, 0, status._alarmOutCount.length);
		
		_audioInStatus = new int[status._audioInStatus.length];
		System.arraycopy(status._audioInStatus, 0, _audioInStatus, 0, status._audioInStatus.length);
		
		_audioOutStatus = new int[status._audioOutStatus.length];
		System.arraycopy(status._audioOutStatus, 0, _audioOutStatus, 0, status._audioOutStatus.length);
		
		_transferMultiStream = status._transferMultiStream;
		
		_multiStreamStatus = new int[status._multiStreamStatus.length];
		System.arraycopy(status._multiStreamStatus, 0, _multiStreamStatus, 0, status._multiStreamStatus.length);
		
		_lowStreamStatus = new int[status._lowStreamStatus.length];
		System.arraycopy(status._lowStreamStatus, 0, _lowStreamStatus, 0, status._lowStreamStatus.length);
	}
	
	public int cameraCount() { return _cameraCount; }
	
	public final int[] cameraStatus() { return _cameraStatus; }
	
	/**
	 * An index at or past the end gives false. A negative index passes the length test and throws
	 * on the array access.
	 */
	public boolean isCameraStatusInactive(int camera) {
		return (_cameraStatus != null &&
				_cameraStatus.length > camera &&
				_cameraStatus[camera] == 0);
	}
	
	public boolean isCameraStatusActive(int camera) {
		return (_cameraStatus != null &&
				_cameraStatus.length > camera &&
				_cameraStatus[camera] == 1);
	}
	
	public boolean isCameraStatusNoVideo(int camera) {
		return (_cameraStatus != null &&
				_cameraStatus.length > camera &&
				_cameraStatus[camera] == 2);
	}
	
	public boolean isCameraStatusCovertLevel1(int camera) {
		return (_cameraStatus != null &&
				_cameraStatus.length > camera &&
				_cameraStatus[camera] == 3);
	}
	
	public boolean isCameraStatusCovertLevel2(int camera) {
		return (_cameraStatus != null &&
				_cameraStatus.length > camera &&
				_cameraStatus[camera] == 4);
	}
	
	public final int[] ptz() { return _ptz; }
	
	public final RString[] cameraDescription() { return _cameraDescription; }
	
	public int remoteSiteType() { return _remoteSiteType; }
	
	public final int[] alarmOutCount() { return _alarmOutCount; }
	
	public final int[] audioInStatus() { return _audioInStatus; }
	
	public final int[] audioOutStatus() { return _audioOutStatus; }
	
	public boolean transferMultiStream() { return _transferMultiStream; }
	
	public final int[] multiStreamStatus() { return _multiStreamStatus; }
	
	public final int[] lowStreamStatus() { return _lowStreamStatus; }
}
