/*
 * Integer reason codes for a disconnection, with one static helper that classifies a reason. The
 * general reasons run from 0 to 31. The hex groups fall at 1000 to 1006, 1010 to 1012 and 1100 to
 * 1102. The older FEN codes sit at 32 to 38, just above the general range, so no two constants
 * share a value. UNSUPPORTED_PRODUCT is the only negative code, at -1000. A reason arrives as a
 * single int, so callers compare it by equality against these constants.
 */
package com.zennenor.android.sdk;

public class WhyDisconnected {
    /*
     * IDIS_COMMON
     */
    public static final int UNKNOWN = 0;
    /**
     * 1 << 0 is just 1, so LOGOUT continues the 0 to 8 sequence as an ordinary value rather than a
     * bit flag.
     */
    public static final int LOGOUT = 1 << 0;
    public static final int FULL_CHANNEL = 2;
    public static final int INVALID_VERSION = 3;
    public static final int LOGIN_FAIL = 4;
    public static final int ADMIN_CLOSE = 5;
    public static final int ADMIN_TIMEOUT = 6;
    public static final int SYS_SHUTDOWN = 7;
    public static final int NO_CHANNEL = 8;

    /**
     * No constant here uses 9, 18 or 19.
     */
    public static final int NO_SERVER = 10;
    public static final int NET_DOWN = 11;
    public static final int NET_UNREACHABLE = 12;
    public static final int CONN_TIMEOUT = 13;
    public static final int CONN_RESET = 14;
    public static final int HOST_DOWN = 15;
    public static final int HOST_UNREACHABLE = 16;
    public static final int CONN_ABORTED = 17;
    public static final int CONN_CANCEL = 20;

    public static final int NET_NORESPONSE = 21;
    public static final int NET_NOISY = 22;
    public static final int SEND_OVERFLOW = 23;

    /*
     * LOGIN_FAIL 
     */
    public static final int INVALID_OEM = 24;
    public static final int NO_AUTHORITY = 25;
    public static final int PORT_USED = 26;

    public static final int SSL_CONNECTION_FAILED = 27;
    public static final int NET_TIMEOUT = 28;
    public static final int HOST_TIMEOUT = 29;
    public static final int NOT_SUPPORT_RTP_TCP = 30;

    public static final int SOCKET_ERROR_OCCURRED = 31;

    /*
     * NEW FEN
     */
    public static final int FEN_RENDEZ_CONN_FAILED = 0x003e8;
    public static final int FEN_RENDEZ_NO_ELEMENT = 0x003e9;
    public static final int FEN_RELAY_CONN_FAILED = 0x003ea;
    public static final int FEN_RELAY_NOT_AVAILABLE = 0x003eb;
    public static final int FEN_DIRECT_CONN_DOWN = 0x003ec;
    public static final int FEN_UDT_CONN_DOWN = 0x003ed;
    public static final int FEN_RELAY_CONN_DOWN = 0x003ee;

    public static final int SERVER_SESSION_TIMEOUT = 0x03f2;
    public static final int NOT_ACCEPTABLE_AT_THIS_TIME = 0x03f3;
    public static final int REPETITIVE_CONNECTION = 0x03f4;

    public static final int INVALID_RECEIVE_PACKET_BUFFER = 0x44c;
    public static final int INVALID_SEND_PACKET_BUFFER = 0x44d;
    public static final int ALIVE_CHECK_TICKOUT = 0x44e;

    /**
     * Each old code keeps the order of its newer counterpart, 32 to 38 against 1000 to 1006, so a
     * check for one condition has to test both values.
     */
    public static final int OLD_FEN_RENDEZ_CONN_FAILED = 0x20;
    public static final int OLD_FEN_RENDEZ_NO_ELEMENT = 0x21;
    public static final int OLD_FEN_RELAY_CONN_FAILED = 0x22;
    public static final int OLD_FEN_RELAY_NOT_AVAILABLE = 0x23;
    public static final int OLD_FEN_DIRECT_CONN_DOWN = 0x24;
    public static final int OLD_FEN_UDT_CONN_DOWN = 0x25;
    public static final int OLD_FEN_RELAY_CONN_DOWN = 0x26;

    public static final int UNSUPPORTED_PRODUCT = -1000;

    // This is a kind of error which cause not going to Rendezvous server.
    // but NAT type discovery need to run again.
    public static boolean isNatTypeDiscoveryRequiredReason(int reason) {
        // True only for 0x3eb (1003) and 0x23 (35); for example, FEN_RELAY_CONN_FAILED (1002)
        // returns false.
        if (FEN_RELAY_NOT_AVAILABLE == reason || OLD_FEN_RELAY_NOT_AVAILABLE == reason) {
            return true;
        } else {
            return false;
        }
    }
}
