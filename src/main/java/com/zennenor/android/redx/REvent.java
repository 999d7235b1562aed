package com.zennenor.android.redx;

import java.util.Locale;

/**
 *  이벤트 정보  
 */

public class REvent {
	private final static String	TAG = REvent.class.getSimpleName();
	private final static boolean	DEBUG_LOG = false;
	
	/**
	 * Index, camera and type start at -1 until filled; a type of -1 equals UNKNOWN_EVENT.
	 */
	private int 		_index;
	private int 		_camera;
	private RDateTime	_dateTime;
	private int 		_type;
	private RString		_label;

	/** 알 수 없는 이벤트*/
	public static final int UNKNOWN_EVENT = -1;

	/** *디스크 공간 부족*/
	public final static int DISK_ALMOST_FULL_ON = 0;
	/** *입력 단자 신호입력*/
	public final static int ALARM_IN = 1;
	/** *입력 단자 신호 해제*/
	public final static int ALARM_IN_OFF = 21;
	/** *텍스트 정보 입력*/
	public final static int TEXT_IN = 2;
	/** *움직임 감지 발생*/
	public final static int MOTION = 3;
	/** *영상 입력 중지 발생*/
	public final static int VIDEO_LOSS = 4;
	/** *알람 리셋 발생*/
	public final static int ALARM_RESET_IN = 5;
	/** *수동으로 감지 설정하여 발생*/
	public final static int SENSOR_MANUAL = 6;
	/** *이벤트가 발생되어 녹화를 시작함*/
	public final static int RECORDING = 7;
	/** *저장 장치 용량 초과*/
	public final static int DISK_FULL = 8;
	/** *녹화 장치 결함*/
	public final static int RECORDER_BAD = 9;
	/** *입력 단자 이상*/
	public final static int ALARM_IN_BAD = 10;
	/** *디스크 결함*/
	public final static int DISK_BAD = 11;
	/** *디스크 온도 초과*/
	public final static int DISK_TEMPERATURE = 12;
	/** *디스크 SMART 이상*/
	public final static int DISK_SMART_ERROR = 13;
	/** *시스템 동작 신호*/
	public final static int SYSTEM_ALIVE = 14;
	/** *외부 단자 신호 등으로 녹화 시작 신호*/
	public final static int PANIC_RECORD_ON = 15;
	/** *SIPASS 신호로 시작된 녹화*/
	public final static int SIPASS_REC_ON = 16;
	/** *SIPASS 녹화 신호 중지*/
	public final static int SIPASS_REC_OFF = 17;
	/** *OBJECT TRACKING 이벤트 발생*/
	public final static int OBJECT_TRACKER_ON = 18;
	/** *SCENE CHANGE 경고 발생*/
	public final static int VIDEO_BLIND_ON = 19;
	/** *외부 단자 신호 등으로 녹화 중지 신호*/
	public final static int PANIC_RECORD_OFF = 20;
	/** *녹화가 중지됨*/
	public final static int STOP_RECORDING = 22;
	/** @internal */
	/** *시스템의 냉각팬이 작동되지 않음*/
	public final static int FAN_ERROR_ON = 23;
	/** *냉각팬 이상 상태가 발견되지 않음*/
	public final static int FAN_ERROR_OFF = 24;
	/** *Loop 방식으로 설정*/
	public final static int SECOM_FS_LOOP = 25;
	/** *Full 상태 시 중지 방식으로 설정*/
	public final static int SECOM_FS_PANIC = 26;
	/** *No-card 에러 시 중지 방식으로 설정*/
	public final static int SECOM_FS_CARD = 27;
	/** *비디오가 입력되기 시작*/
	public final static int VIDEO_ON = 28;
	/** *움직임이 감지되지 않음*/
	public final static int MOTION_OFF = 29;
	/** *SCENE CHANGE 경고 중지*/
	public final static int VIDEO_BLIND_OFF = 30;
	/** *외부 단자 신호 등으로 벨 전체 중지 신호*/
	public final static int BELL_ALL_OFF = 31;
	/** *부저를 울림*/
	public final static int BELL_ON = 32;
	/** *부저 울림 신호가 해제됨*/
	public final static int BELL_OFF = 33;
	/** *Network 장애 발생*/
	public final static int NETWORK_ALARM_ON = 34;
	/** *네트워크 장애 복구*/
	public final static int NETWORK_ALARM_OFF = 35;
	/** *디스크 설정 변경*/
	public final static int DISK_CONFIG_CHANGE = 36;
	/** *시스템 부팅 시작*/
	public final static int SYSTEM_BOOT_UP = 37;
	/** *시스템 Reset 시작*/
	public final static int SYSTEM_RESTART = 38;
	/** *시스템 Shutdown 시작*/
	public final static int SYSTEM_SHUTDOWN = 39;
	/** *저장 장치 복구됨*/
	public final static int STORAGE_ON = 40;
	/** *저장 장치 접근 불가*/
	public final static int STORAGE_OFF = 41;
	/** *비디오 분석 이벤트*/
	public final static int VIDEO_ANALYTICS_ON = 42;
	/** *비디오 분석 이벤트 해제*/
	public final static int VIDEO_ANALYTICS_OFF = 43;
	/** *무시된 MOTION ON 이벤트*/
	public final static int IGNORED_MOTION_ON = 44;
	/** *커버 열림*/
	public final static int COVER_OPEN = 45;
	/** *커버 닫힘*/
	public final static int COVER_CLOSE = 46;
	/** *입력 단자 이상 해제*/
	public final static int ALARM_IN_BAD_OFF = 47;
	/** *OBJECT TRACKING 이벤트 해제*/
	public final static int OBJECT_TRACKER_OFF = 48;
	/** *비디오 초기화 발생*/
	public final static int VIDEO_INIT = 49;
	/** *텍스트 정보 입력 해제*/
	public final static int TEXT_IN_OFF = 50;
	/** *녹화 장치 결함 해제*/
	public final static int RECORDER_BAD_OFF = 51;
	/** *디스크 용량 초과 해제*/
	public final static int DISK_FULL_OFF = 52;
	/** *디스크 공간 부족 해제*/
	public final static int DISK_ALMOST_FULL_OFF = 53;
	/** *디스크 온도 초과 해제*/
	public final static int TEMPERATURE_OFF = 54;
	/** *S.M.A.R.T 오류 해제*/
	public final static int DISK_SMART_OFF = 55;
	/** *과속 Relay 동작*/
	public final static int CAR_OVERSPEED_ON = 56;
	/** *과속 Relay 해제*/
	public final static int CAR_OVERSPEED_OFF = 57;
	/** *급가속 Relay 동작*/
	public final static int CAR_SUDDEN_ACCELERATION = 58;
	/** *급정지 Relay 동작*/
	public final static int CAR_SUDDEN_STOP = 59;
	/** *문 열린 상태에서 시동 Relay 동작*/
	public final static int CAR_STARTING_WITH_DOORS_OPEN = 60;
	/** *음성 시작*/
	public final static int AUDIO_ON = 61;
	/** *음성 종료*/
	public final static int AUDIO_OFF = 62;
	/** *음성 시작, 무시됨*/
	public final static int IGNORED_AUDIO_ON = 63;
	/** *TRIP ZONE 경고 발생*/
	public final static int TRIPZONE_ON = 64;
	/** *TRIP ZONE 경고 해제*/
	public final static int TRIPZONE_OFF = 65;
	/** *TRIP ZONE 경고 발생, 무시됨*/
	public final static int IGNORED_TRIPZONE_ON = 66;
	/** *CAMERA TAMPER 경고 발생*/
	public final static int TAMPER_ON = 67;
	/** *CAMERA TAMPER 경고 해제*/
	public final static int TAMPER_OFF = 68;
	/** *VIDEO_ANALYTICS 경고 발생, 무시됨*/
	public final static int IGNORED_VIDEO_ANALYTICS_ON = 69;
	/** *시스템 디스크 사용 불가*/
	public final static int NO_DISK = 70;
	/** *텍스트 입력 이상*/
	public final static int TEXT_IN_BAD = 71;
	/** *텍스트 입력 이상 해제*/
	public final static int TEXT_IN_BAD_OFF = 72;
	/** *사용자 정의 알람 시작*/
	public final static int USER_DEFINED_ALARM_ON = 73;
	/** *사용자 정의 알람 종료*/
	public final static int USER_DEFINED_ALARM_OFF = 74;
	/** *GPS 수신 장애*/
	public final static int GPS_RECEIVE_ERROR_ON = 75;
	/** *GPS 수신 장애 중지*/
	public final static int GPS_RECEIVE_ERROR_OFF = 76;
	/** *로그인 여러 번 실패*/
	public final static int LOGIN_FAILED_SEVERAL_TIMES = 77;
	/** *사용자 로그인*/
	public final static int USER_LOGIN = 78;
	/** *사용자 로그아웃*/
	public final static int USER_LOGOUT = 79;
	/** *설정 정보 변경*/
	public final static int SETUP_CHANGED = 80;
	/** *장치 상태 불량*/
	public final static int SECOM_FS_MACHINE = 81;
	/** *FACE DETECTION 경고 발생*/
	public final static int FACE_DETECTION_ON = 82;
	/** *FACE DETECTION 경고 발생 무시*/
	public final static int IGNORED_FACE_DETECTION_ON = 83;
	/** *FACE DETECTION 경고 해제*/
	public final static int FACE_DETECTION_OFF = 84;
	/** *카메라 녹화 이상 경보*/
	public final static int CAMERA_RECORD_BAD_ON = 85;
	/** *카메라 녹화 이상 경보 해제*/
	public final static int CAMERA_RECORD_BAD_OFF = 86;
	/** *카메라 팬 이상 경보*/
	public final static int CAMERA_FAN_ERROR_ON = 87;
	/** *카메라 팬 이상 경보 해제*/
	public final static int CAMERA_FAN_ERROR_OFF = 88;
	/** @endinternal */
	
	/** @internal */
	/**
	 * 최대 이벤트 값
	 */
	public static final int MAX_EVENT = 78;
	/** @endinternal */

	public REvent() {
		// Date-time and label are created here so that dateTime() and label() return objects right
		// after construction.
		_dateTime = new RDateTime();
		_label = new RString();
		_index = -1;
		_camera = -1;
		_type = -1;
	}

	/**
	 * Copies another event's fields into this one. The date-time and the label are handled
	 * differently, as noted below.
	 */
	public void set(final REvent rhs) {
		_index		= rhs._index;
		_camera		= rhs._camera;
		// The RDateTime object is shared, not copied, so a later change through either event's
		// dateTime() shows in both.
		_dateTime	= rhs._dateTime;
		_type		= rhs._type;

		// The label gets a fresh RString, so changing this event's label leaves rhs untouched. A
		// reference taken earlier from label() no longer follows this event.
		_label		= new RString();
		_label.set(rhs._label);
	}

	/**
	 * Protected, so only subclasses or package code can retag an event. No check is made against
	 * the event codes, so any int is stored.
	 */
	protected void setType(int type) {
		_type = type;
	}

	public int index() {
		return _index;
	}

	public int camera() {
		return _camera;
	}

	/**
	 * Returns the live object; changing it changes this event.
	 */
	public final RDateTime dateTime() {
		return _dateTime;
	}

	public int type() {
		return _type;
	}

	/**
	 * Returns the live label, but set replaces the reference, so hold it only until the next set.
	 */
	public final RString label() {
		return _label;
	}

	@Override
	public String toString() {
		// The label is left out of this text. Index, camera and type print as plain integers, e.g.
		// type 3 for MOTION.
		return String.format(Locale.getDefault(), "\tindex = %s\n\tcamera = %s\n\ttype = %s\n\tdatetime = %s", _index, _camera, _type, _dateTime.toString());
	}
}
