/*
 * Maps an Oem value to that brand's push settings: server address, register and notify ports,
 * sender key and application id. PushOem gives these for its Oem by calling the static lookups.
 * PushOemEditable lets a set server address replace the looked-up one, and PushOemTest is a fixed
 * instance of it. Oem values with no case get an empty address and app id and a default sender
 * key, and both ports are the same for every Oem.
 */
package com.zennenor.android.rasmobile.push;

import com.zennenor.android.rasmobile.Oem;

public final class PushConst {

    /**
     * A switch on a null enum throws NullPointerException; values with no case fall to default and
     * get an empty string.
     */
    private static String serverAddressFromOem(Oem oem) {
                switch(oem) {
            case OEM_ID_IDIS:           return "push-a.example";
            case OEM_ID_IDIS_KOREA:     return "push-b.example";
            case OEM_ID_SECURIX:        return "push-c.example";
            case OEM_ID_REVO:           return "push-d.example";
            case OEM_ID_SYSCOM:         return "203.0.113.25";
                case OEM_ID_S1:                                 return "push-e.example";
                case OEM_ID_KT:                                 return "push-f.example";
                case OEM_ID_HDPRO:                              return "push-g.example";
                default:                    return "";
        }
    }   
    /**
     * Returns 8211 whatever the Oem.
     */
    private static int serverRegisterPortFromOem(Oem oem) {
        return 8211;
    }   
    /**
     * Returns 8201 whatever the Oem.
     */
    private static int serverNotifiyPortFromOem(Oem oem) {
        return 8201;
    }   
    private static String googleApiProjectKeyFromOem(Oem oem) {
        switch(oem) {
            case OEM_ID_IDIS:           return "SENDER_ID_1";
            case OEM_ID_IDIS_KOREA:     return "SENDER_ID_2";
            case OEM_ID_SECURIX:        return "SENDER_ID_3";
            case OEM_ID_REVO:           return "SENDER_ID_4";
            case OEM_ID_SYSCOM:         return "SENDER_ID_5";
                case OEM_ID_S1:                                 return "SENDER_ID_6";
                case OEM_ID_KT:                                 return "SENDER_ID_7";
                case OEM_ID_HDPRO:                              return "SENDER_ID_8";
            default:                    return "SENDER_ID_DEFAULT";
        }
    }
    private static String appIdFromOem(Oem oem) { 
        switch(oem) {
            case OEM_ID_IDIS:           return "com.zennenor.android.idismobile";
            case OEM_ID_IDIS_KOREA:     return "com.zennenor.android.idismobilekorea";
            case OEM_ID_SECURIX:        return "com.securix.android.securixmobile";
            case OEM_ID_REVO:           return "com.revo.android.revomobile";
            case OEM_ID_SYSCOM:         return "com.syscom.android.isyspro";
                case OEM_ID_S1:                                 return "com.s1.android.s1mobile";
                case OEM_ID_KT:                                 return "com.kt.android.ktmobile";
                case OEM_ID_HDPRO:                              return "com.hdpro.android.promviewer";
            default:                    return "";
        }
    }
    
    public static class PushOem {
        /**
         * The UNKNOWN default is always replaced by the constructor argument, even when that
         * argument is null.
         */
        private Oem _oem = Oem.UNKNOWN;
        public PushOem(Oem oem) { _oem = oem; }
        public Oem oem() { return _oem; }
        public String serverAddress() { return serverAddressFromOem(oem()); }
        public int serverRegisterPort() { return serverRegisterPortFromOem(oem()); }
        public int serverNotifyPort() { return serverNotifiyPortFromOem(oem()); }
        public String googleApiProjectKey() { return googleApiProjectKeyFromOem(oem()); }
        public String appId() { return appIdFromOem(oem()); }
    }

    public static class PushOemEditable extends PushOem {
        private String _serverAddress = "";
        public PushOemEditable(Oem oem) { super(oem); }
        public void setServerAddress(String serverAddress) { _serverAddress = serverAddress; }
        @Override public String serverAddress() { return (_serverAddress.isEmpty()==false)? _serverAddress : super.serverAddress(); }
    }
    
    /**
     * Fixed configuration: one Oem with its server address overridden by a set value.
     */
    public final static class PushOemTest extends PushOemEditable {
            public PushOemTest() {
            super(Oem.OEM_ID_IDIS);
            setServerAddress("10.0.124.69");
        }
    }
    
}
