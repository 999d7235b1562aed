package com.zennenor.android.rasmobile.activity.resource;

/**
 * Bundle 객체로 전달하는 파라메터 인자 이름 정의
 */
public class MintBundleParams {
	/** Activity 시작 Type 을 나타냄. */
	public static final String BUNDLE_PARAM_START_TYPE     = "START_TYPE";

	/** 조회 목록에서 단일 지점 클릭시 전송 되는 보기 타입 */
	public static final String BUNDLE_PARAM_INFO_TYPE      = "SITE_INFO_TYPE";

	/** 조회 목록에서 단일 지점 클릭시 전송 되는 사이트 키 */
	public static final String BUNDLE_PARAM_INFO_SITEKEY   = "SITE_INFO_SITEKEY";

	/** 선택된 날짜 값 (년) */
	public static final String BUNDLE_PARAM_SEARCH_DATE_YEAR  = "SEARCH_DATE_YEAR";

	/** 선택된 날짜 값 (월) */
	public static final String BUNDLE_PARAM_SEARCH_DATE_MONTH = "SEARCH_DATE_MONTH";

	/** 선택된 날짜 값 (일) */
	public static final String BUNDLE_PARAM_SEARCH_DATE_DAY   = "SEARCH_DATE_DAY";

	/** 선택된 시간 값 (시) */
	public static final String BUNDLE_PARAM_SEARCH_TIME_HOUR  = "SEARCH_TIME_HOUR";

	/** 선택된 시간 값 (분) */
	public static final String BUNDLE_PARAM_SEARCH_TIME_MINUTES  = "SEARCH_TIME_MINUTES";

	/** 선택된 시간 값 (초) */
	public static final String BUNDLE_PARAM_SEARCH_TIME_SECONDS  = "SEARCH_TIME_SECONDS";

	/** 선택된 카메라 정보 */
	public static final String BUNDLE_PARAM_SEARCH_SELECTED_CAMERA  = "SEARCH_SELECTED_CAMERA";

	/** 플레이/일시정지 여부 */
	public static final String BUNDLE_PARAM_SEARCH_PLAY_OR_PAUSE  = "SEARCH_PLAY_OR_PAUSE";

	/** 선택된 재생 속도 */
	public static final String BUNDLE_PARAM_SEARCH_SPEED  = "SEARCH_SPEED";

	/** 재생할 날짜/시간 정보 */
	public static final String BUNDLE_PARAM_SEARCH_GOTO_TIME  = "SEARCH_GOTO_TIME";

	/** 검색후 선택된 아이템 */
	public static final String BUNDLE_PARAM_SEARCH_EVENT_RESULT_INDEX  = "SEARCH_EVENT_RESULT_INDEX";

	/** 검색 후 결과 목록에서 선택된 리스트 */
	public static final String BUNDLE_PARAM_SEARCH_EVENT_INDEX  = "SEARCH_EVENT_INDEX";

	/**
	 * This is the Bundle key for the camera of a selected search result. The sending Activity and
	 * the receiving Activity must use this same constant. A renamed or mistyped string on either
	 * side makes the receiver find no value under the key.
	 */
	public static final String BUNDLE_PARAM_SEARCH_EVENT_RESULT_CAMERA  = "SEARCH_EVENT_RESULT_CAMERA";

	/** 날짜/시간 정보 */
	public static final String BUNDLE_PARAM_DATE_TIME = "DATE_TIME";

	/** 되돌아갈 Activity 목적지 */
	public static final String BUNDLE_PARAM_BACKWARD_ACTIVITY_DESTINATION = "BACKWARD_ACTIVITY_DESTINATION";

	/** 검색 View 출력시 결과 여부 */
	public static final String BUNDLE_PARAM_RESULT_FROM_VIEW = "RESULT_FROM_VIEW";

	/** 검색 View Enable 여부 */
	public static final String BUNDLE_PARAM_SCREEN_OVERLAY_ON = "SCREEN_OVERLAY_ON";

	/** Screen Camera 선택 여부 */
	public static final String BUNDLE_PARAM_SCREEN_CAMERA_SELECTED = "SCREEN_CAMERA_SELECTED";

	/** 설정된 Frame Layout Index */
	public static final String BUNDLE_PARAM_INITIAL_LAYOUT = "INITIAL_LAYOUT";

	/** 설정된 Frame Layout의 Focus Camera */
	public static final String BUNDLE_PARAM_INITIAL_CAMERA = "INITIAL_CAMERA";

	/** 보기 지점 Site Name */
	public static final String BUNDLE_PARAM_WATCH_SITENAME = "WATCH_SITENAME";

	/** 보기 Camera index */
	public static final String BUNDLE_PARAM_WATCH_CAMERA = "WATCH_CAMERA";
	
	/** Setup 내보내기 시 전달되는 path 정보 */
	public static final String BUNDLE_PARAM_EXPORT_SETUP_PATH = "EXPORT_SETUP_PATH";
}
