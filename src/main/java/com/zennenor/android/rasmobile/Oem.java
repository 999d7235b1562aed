/*
 * Lists the OEM identities the app can be built for, each with an app-side number from 0 to 15
 * plus UNKNOWN at -1. The identity converts three ways: to the id the core library expects
 * (toREDOEMID), and from the app-side number or from the constant's name. Both lookups fall back
 * to OEM_ID_TYPE1 for input they do not match and never yield UNKNOWN.
 */
package com.zennenor.android.rasmobile;

public enum Oem {
    /**
     * fromValue(-1) gives OEM_ID_TYPE1, so UNKNOWN does not survive a value() round trip; AppInfo
     * uses it to mean "not resolved yet".
     */
    UNKNOWN         (-1),

    OEM_ID_TYPE1    (0),
    OEM_ID_ADT      (1),
    OEM_ID_REVO     (2),
    OEM_ID_SECURIX  (3),
    OEM_ID_PACOM    (4),
    OEM_ID_SPECO    (5),
    OEM_ID_SIEMENS  (6),
    OEM_ID_ATV      (7),
    OEM_ID_TIS      (8),
    OEM_ID_SYSCOM   (9),
    OEM_ID_SKT      (10),
    OEM_ID_S1       (11), 
    OEM_ID_IDIS     (12),
    OEM_ID_IDIS_KOREA
                    (13),
    OEM_ID_KT       (14),
    OEM_ID_HDPRO    (15);

    /**
     * The -1 initializer is always overwritten, since every constant passes its own value to the
     * constructor.
     */
    private int _value = -1;

    Oem(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    // OEM id used by the core library; unmapped values fall back to the default (1000).
    public int toREDOEMID() {
        // UNKNOWN, OEM_ID_SKT and OEM_ID_IDIS_KOREA have no case and get 1000, the same as
        // OEM_ID_TYPE1. The ids do not follow the app-side order; for example OEM_ID_ATV (value 7)
        // maps to 1013.
        int redOEMID = 1000;
        switch (this) {
        case OEM_ID_TYPE1   : redOEMID = 1000; break;
        case OEM_ID_ADT     : redOEMID = 1001; break;
        case OEM_ID_REVO    : redOEMID = 1003; break;
        case OEM_ID_SECURIX : redOEMID = 1011; break;
        case OEM_ID_PACOM   : redOEMID = 1002; break;
        case OEM_ID_SPECO   : redOEMID = 1004; break;
        case OEM_ID_SIEMENS : redOEMID = 1005; break;
        case OEM_ID_ATV     : redOEMID = 1013; break;
        case OEM_ID_TIS     : redOEMID = 1007; break;
        case OEM_ID_SYSCOM  : redOEMID = 1012; break;
        case OEM_ID_S1      : redOEMID = 1008; break;
        case OEM_ID_IDIS    : redOEMID = 1010; break;
        case OEM_ID_KT      : redOEMID = 1006; break;
        case OEM_ID_HDPRO   : redOEMID = 1009; break;
        default: break;
        }
        return redOEMID;
    }

    /**
     * Matches the constructor argument, e.g. fromValue(13) gives OEM_ID_IDIS_KOREA, while 16 or -1
     * give OEM_ID_TYPE1.
     */
    public static Oem fromValue(int value) {
        Oem oem = OEM_ID_TYPE1;
        switch (value) {
        case 0: oem = OEM_ID_TYPE1   ; break;
        case 1: oem = OEM_ID_ADT     ; break;
        case 2: oem = OEM_ID_REVO    ; break;
        case 3: oem = OEM_ID_SECURIX ; break;
        case 4: oem = OEM_ID_PACOM   ; break;
        case 5: oem = OEM_ID_SPECO   ; break;
        case 6: oem = OEM_ID_SIEMENS ; break;
        case 7: oem = OEM_ID_ATV     ; break;
        case 8: oem = OEM_ID_TIS     ; break;
        case 9: oem = OEM_ID_SYSCOM  ; break;
        case 10: oem = OEM_ID_SKT    ; break;
        case 11: oem = OEM_ID_S1     ; break;
        case 12: oem = OEM_ID_IDIS   ; break;
        case 13: oem = OEM_ID_IDIS_KOREA   ; break;
        case 14: oem = OEM_ID_KT   ; break;
        case 15: oem = OEM_ID_HDPRO   ; break;
        default: oem = OEM_ID_TYPE1; break;
        }
        return oem;
    }

    /**
     * Needs the exact, case-sensitive constant name such as "OEM_ID_ADT". "ADT", "oem_id_adt" or
     * "UNKNOWN" all yield OEM_ID_TYPE1 instead of throwing as Oem.valueOf would, while a null name
     * throws NullPointerException at name.equals.
     */
    public static Oem fromName(String name) {
        Oem oem = OEM_ID_TYPE1;
        if (name.equals(OEM_ID_TYPE1.name())) {
            oem = OEM_ID_TYPE1;
        } else if (name.equals(OEM_ID_ADT.name())) {
            oem = OEM_ID_ADT;
        } else if (name.equals(OEM_ID_REVO.name())) {
            oem = OEM_ID_REVO;
        } else if (name.equals(OEM_ID_SECURIX.name())) {
            oem = OEM_ID_SECURIX;
        } else if (name.equals(OEM_ID_PACOM.name())) {
            oem = OEM_ID_PACOM;
        } else if (name.equals(OEM_ID_SPECO.name())) {
            oem = OEM_ID_SPECO;
        } else if (name.equals(OEM_ID_SIEMENS.name())) {
            oem = OEM_ID_SIEMENS;
        } else if (name.equals(OEM_ID_ATV.name())) {
            oem = OEM_ID_ATV;
        } else if (name.equals(OEM_ID_TIS.name())) {
            oem = OEM_ID_TIS;
        } else if (name.equals(OEM_ID_SYSCOM.name())) {
            oem = OEM_ID_SYSCOM;
        } else if (name.equals(OEM_ID_SKT.name())) {
            oem = OEM_ID_SKT;
        } else if (name.equals(OEM_ID_S1.name())) {
            oem = OEM_ID_S1;
        } else if (name.equals(OEM_ID_IDIS.name())) {
            oem = OEM_ID_IDIS;
        } else if (name.equals(OEM_ID_IDIS_KOREA.name())) {
            oem = OEM_ID_IDIS_KOREA;
        } else if (name.equals(OEM_ID_KT.name())) {
            oem = OEM_ID_KT;
        } else if (name.equals(OEM_ID_HDPRO.name())) {
            oem = OEM_ID_HDPRO;
        }
        return oem;
    }

}
