/*
 * Holds the connection settings and device details for one saved site. It starts from default
 * ports, which one OEM build overrides, and can be refreshed in place from an RDeviceInfo report.
 * Instances are copied field by field through set and serialized to a SITEINFO XML block in which
 * the password goes through Crypto. They sort either by name or by a SiteInfoComparable delegate
 * attached to the instance. A nested factory supplies locked, pinned demo sites for that OEM build
 * and null otherwise.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.Oem;
import com.zennenor.android.rasmobile.util.Crypto;
import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.sdk.util.StringUtil;

public class SiteInfo implements Comparable<SiteInfo> {
    private static final String TAG = SiteInfo.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;

    public static final int DEFAULT_PORT_ADMIN  = 8200;
    public static final int DEFAULT_PORT_WATCH  = 8016;
    public static final int DEFAULT_PORT_SEARCH = 10019;
    public static final int DEFAULT_PORT_AUDIO  = 8116;

    private String _siteName;
    private String _userId;
    private String _password;
    private String _address;
    private boolean _useDvrns;

    private int _adminPort;
    private int _watchPort;
    private int _searchPort;
    private int _audioPort;

    /**
     * Always 6 bytes; allocated once per instance, and set, setMac and fromRDeviceInfo copy into
     * it rather than replacing it.
     */
    private byte[] _mac;

    private int _addressType;
    private int _gateway;
    private int _subnetMask;
    private int _cameraCount;
    private int _firstShowingCmaeraId;

    private boolean _supportPush;
    private boolean _usePush;
    private boolean _isUnity;
    private boolean _isPasswordEncrypted;
    private boolean _isFavorite;
    private boolean _isTopMost;
    private boolean _isNonEditable;

    private String _siteDescription;
    private String _productName;
    /**
     * Starts at -1 until fromRDeviceInfo, set or setDevcieType supplies a value.
     */
    private int _deviceType;

    /**
     * The admin port stays 8200 in every build; only the watch, search and audio defaults change
     * for the OEM checked below.
     */
    public SiteInfo() {
        _siteName = "";
        _userId = "";
        _password = "";
        _address = "";
        _adminPort = DEFAULT_PORT_ADMIN;
        _watchPort = DEFAULT_PORT_WATCH;
        _searchPort = DEFAULT_PORT_SEARCH;
        _audioPort = DEFAULT_PORT_AUDIO;
        _mac = new byte[6];
        _firstShowingCmaeraId = 0;
        _supportPush = false;
        _useDvrns = false;
        _usePush = false;
        _isUnity = false;
        _isPasswordEncrypted = false;
        _isFavorite = false;
        _isTopMost = false;
        _isNonEditable = false;
        _siteDescription = "";
        _productName = "";
        _deviceType = -1;

        // AppInfo.oem() is read at construction time, so objects built before and after an OEM
        // change would carry different default ports.
        if (Oem.OEM_ID_SPECO == AppInfo.oem()) {
            _watchPort  = 8201;
            _searchPort = 8202;
            _audioPort  = 8203;
        }
    }

    /**
     * Resets every field to its default first, so fields not passed here, such as adminPort,
     * favorite and description, keep those defaults.
     */
    public SiteInfo(String siteName, String userId, String password, String address, String macAddress, boolean isUseDvrns,
            int port, int searchPort, int audioPort, boolean isUsePush) {
        _siteName = "";
        _userId = "";
        _password = "";
        _address = "";
        _adminPort = DEFAULT_PORT_ADMIN;
        _watchPort = DEFAULT_PORT_WATCH;
        _searchPort = DEFAULT_PORT_SEARCH;
        _audioPort = DEFAULT_PORT_AUDIO;
        _mac = new byte[6];
        _firstShowingCmaeraId = 0;
        _supportPush = false;
        _useDvrns = false;
        _usePush = false;
        _isUnity = false;
        _isPasswordEncrypted = false;
        _isFavorite = false;
        _isTopMost = false;
        _isNonEditable = false;
        _siteDescription = "";
        _productName = "";
        _deviceType = -1;

        _siteName = siteName;
        _userId = userId;
        _password = password;
        _address = address;
        // An empty or malformed string leaves the MAC as six zero bytes, which isMacValid then
        // reports as invalid.
        setMacAddressFromString(macAddress);
        _useDvrns = isUseDvrns;
        _watchPort = port;
        _searchPort = searchPort;
        _audioPort = audioPort;
        _usePush = isUsePush;

        _isTopMost = false;
        _isNonEditable = false;
        _deviceType = -1;

        // Unity is derived, not passed in: the demo sites pass 8016 and 10019, so their _isUnity
        // is false; equal watch and search ports would make it true.
        _isUnity = (port == searchPort);
    }

    /**
     * A zero from the device means the port was not reported, so the current value is kept; for
     * example, own 8016 and new 0 gives 8016, while new 9000 gives 9000.
     */
    private int getValidOneFromPorts(int ownValue, int newValue) {
        if (newValue == 0) {
            return ownValue;
        } else {
            return newValue;
        }
    }

    /**
     * Factory for demo entries; create and createOld produce two different preset demo sites.
     */
    public interface DemoSiteInfo {
        SiteInfo create();
        SiteInfo createOld();
    }

    /**
     * Callers must handle null, because the non-OEM factory returns null from both methods.
     */
    public static DemoSiteInfo createDemoSiteInfo() {
        if (Oem.OEM_ID_SPECO == AppInfo.oem()) {
            return new SpecoDemoSiteInfo();
        } else {
            return new DefaultDemoSiteInfo();
        }
    }

    private static class DefaultDemoSiteInfo implements DemoSiteInfo {
        @Override
        public SiteInfo create() {
            return null;
        }

        @Override
        public SiteInfo createOld() {
            return null;
        }
    }

    private static class SpecoDemoSiteInfo implements DemoSiteInfo {
        @Override
        public SiteInfo create() {
            // The empty MAC string yields an all-zero MAC, and the non-editable and top-most flags
            // set below are what isDemoSite tests for.
            SiteInfo demoSite = new SiteInfo("Speco LX Demo", "user", "4321", "demolx", "", true, 8016, 10019, 8116, false);
            demoSite.setNonEditable(true);
            demoSite.setTopMost(true);
            return demoSite;

        }

        @Override
        public SiteInfo createOld() {
            SiteInfo demoSite = new SiteInfo("Speco LS Demo", "user", "4321", "demols", "", true, 8016, 10019, 8116, false);
            demoSite.setNonEditable(true);
            demoSite.setTopMost(true);
            return demoSite;
        }
    }

    /**
     * Multi-line dump of most fields for debugging; the password is not included.
     */
    public String toLogString() {
        String str = "\tsiteName = " + _siteName;
        str += "\n\tid" + _userId;
        str += "\n\taddr" + _address;
        str += "\n\tadminport" + _adminPort;
        str += "\n\twatchport" + _watchPort;
        str += "\n\tsearchport" + _searchPort;
        str += "\n\taudioport" + _audioPort;
        str += "\n\taddressType" + _addressType;
        str += "\n\tgateway" + _gateway;
        str += "\n\tsubnetmask" + _subnetMask;
        str += "\n\tcameracount" + _cameraCount;
        str += "\n\tfirstshowingcameraid" + _firstShowingCmaeraId;
        str += "\n\tsupportpush" + _supportPush;
        str += "\n\tusedvrns" + _useDvrns;
        str += "\n\tusepush" + _usePush;
        str += "\n\tisunity" + _isUnity;
        str += "\n\tisfavorite" + _isFavorite;
        str += "\n\tistopmost" + _isTopMost;
        str += "\n\tisnoneditable" + _isNonEditable;
        str += "\n\tsitedesc" + _siteDescription;
        str += "\n\tproductname" + _productName;
        str += "\n";
        return str;
    }

    //==============================================================================================
    // public methods
    //==============================================================================================
    public boolean isDemoSite() {
        // Relies on both flags being set together, as the demo factories do, so any site marked
        // both non-editable and top-most also counts as a demo.
        return isNonEditable() && isTopMost();
    }

    /**
     * Merges a device report into this site without touching its name, user, password, address,
     * favorite or display flags. The DVRNS choice comes from the caller, not from the device.
     */
    public void fromRDeviceInfo(RDeviceInfo deviceInfo, boolean useDVRNS) {
        // Each port keeps its stored value when the device reports 0.
        _adminPort = getValidOneFromPorts(_adminPort, deviceInfo.portAdmin());
        _watchPort = getValidOneFromPorts(_watchPort, deviceInfo.portWatch());
        _searchPort = getValidOneFromPorts(_searchPort, deviceInfo.portSearch());
        _audioPort = getValidOneFromPorts(_audioPort, deviceInfo.portAudio());
        // Copies exactly 6 bytes into the existing buffer; a device MAC array shorter than 6
        // throws IndexOutOfBoundsException.
        System.arraycopy(deviceInfo.macAddress(), 0, _mac, 0, 6);
        _addressType = deviceInfo.addressType();
        _gateway = deviceInfo.gateway();
        _subnetMask = deviceInfo.subnetMask();
        _cameraCount = deviceInfo.cameraCount();
        _supportPush = deviceInfo.pushSupport();
        _useDvrns = useDVRNS;
        _isUnity = deviceInfo.isUnity();
        // toString() converts the device's product name into a String, so a null product name here
        // would throw NullPointerException.
        _productName = deviceInfo.productName().toString();
        _deviceType = deviceInfo.deviceType();
    }

    /**
     * Copies every data field from si but leaves this instance's comparison delegate untouched.
     * The MAC bytes are copied into this site's own array, so later changes to si's array do not
     * leak through.
     */
    public void set(SiteInfo si) {
        _siteName = si._siteName;
        _userId = si._userId;
        _password = si._password;
        _address = si._address;
        _adminPort = si._adminPort;
        _watchPort = si._watchPort;
        _searchPort = si._searchPort;
        _audioPort = si._audioPort;
        System.arraycopy(si._mac, 0, _mac, 0, 6);
        _addressType = si._addressType;
        _gateway = si._gateway;
        _subnetMask = si._subnetMask;
        _cameraCount = si._cameraCount;
        _firstShowingCmaeraId = si._firstShowingCmaeraId;
        _supportPush = si._supportPush;
        _useDvrns = si._useDvrns;
        _usePush = si._usePush;
        _isUnity = si._isUnity;
        _isPasswordEncrypted = si._isPasswordEncrypted;
        _isFavorite = si._isFavorite;
        _isTopMost = si._isTopMost;
        _isNonEditable = si._isNonEditable;
        _siteDescription = si._siteDescription;
        _productName = si._productName;
        _deviceType = si._deviceType;
    }

    //==============================================================================================
    // getters and setters
    //==============================================================================================
    public String siteName() { return _siteName; }
    public void setSiteName(String sn) { _siteName = sn; }

    public String userId() { return _userId; }
    public void setUserId(String uid) { _userId = uid; }

    public String password() { return _password; }
    public void setPassword(String pw) { _password = pw; }

    public String address() { return _address; }
    public void setAddress(String addr) { _address = addr; }

    /**
     * Without dashes this gives 12 hex characters, the form toXML writes and
     * setMacAddressFromString accepts.
     */
    public String macAddressToString() { return macAddressToString(false); }
    /**
     * Appends a dash after every byte but the last, giving 17 characters in the dashed form.
     */
    public String macAddressToString(boolean withDash) {
        String str = "";
        for (int i = 0; i < 6; i++) {
            str += StringUtil.ByteToHex(_mac[i]);
            if (withDash && 5 != i) str += "-";
        }
        return str;
    }

    /**
     * Accepts 12 hex digits with or without dashes; a null string throws NullPointerException on
     * contains.
     */
    public void setMacAddressFromString(String macs) {
        if (macs.contains("-"))
            macs = macs.replaceAll("-", "");
        // Any length other than 12 after removing dashes is replaced by all zeros instead of
        // failing, so "" or a truncated MAC becomes 00:00:00:00:00:00.
        if (macs.length() != 12) macs = "000000000000";
        for (int i = 0; i < 6; i++) {
            // Each pair of characters becomes one byte, high digit shifted left 4 plus low digit;
            // for example, the characters "1A" give (1 << 4) + 10 = 26.
            _mac[i] = (byte)((StringUtil.HexToByte(macs.charAt(i * 2)) << 4) + StringUtil.HexToByte(macs.charAt(i * 2 + 1)));
        }
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this site's MAC.
     */
    public byte[] mac() { return _mac; }
    /**
     * Copies only the first 6 bytes of newMac; a shorter array throws IndexOutOfBoundsException.
     */
    public void setMac(byte[] newMac) { System.arraycopy(newMac, 0, _mac, 0, 6); }
    /**
     * The all-zero MAC, left by the constructors or by a bad MAC string, counts as not set.
     */
    public boolean isMacValid() {
        if (_mac == null || _mac.length != 6)
            return false;
        return !(_mac[0] == 0 && _mac[1] == 0 && _mac[2] == 0 && _mac[3] == 0 && _mac[4]== 0 && _mac[5] == 0);
    }

    public int adminPort() { return _adminPort; }
    public void setAdminPort(int port) { _adminPort = port; }

    public int watchPort() { return _watchPort; }
    public void setWatchPort(int port) { _watchPort = port; }

    public int searchPort() { return _searchPort; }
    public void setSearchPort(int port) { _searchPort = port; }

    public int audioPort() { return _audioPort; }
    public void setAudioPort(int port) { _audioPort = port; }

    public int addressType() { return _addressType; }
    public void setAddressType(int type) { _addressType = type; }
    public int gateway() { return _gateway; }
    public void setGateway(int gateway) { _gateway = gateway; }
    public int subnetMask() { return _subnetMask; }
    public void setSubnetMask(int subnetMask) { _subnetMask = subnetMask; }
    public int cameraCount() { return _cameraCount; }
    public void setCameraCount(int cameraCount) { _cameraCount = cameraCount; }
    public int firstShowingCmaeraId() { return _firstShowingCmaeraId; }
    public void setFirstShowingCmaeraId(int firstShowingCmaeraId) { _firstShowingCmaeraId = firstShowingCmaeraId; }
    public void setSupportPush(boolean support) { _supportPush = support; }
    public boolean supportPush() { return _supportPush; }

    public boolean useDvrns() { return _useDvrns; }
    public void setDvrns(boolean isUseDvrns) { _useDvrns = isUseDvrns; }

    public boolean usePush() { return _usePush; }
    public void setPush(boolean isUsePush) { _usePush = isUsePush; }

    public boolean isUnity() { return _isUnity; }
    public void setUnity(boolean isUnity) { _isUnity = isUnity; }

    public boolean isPasswordEncrypted() { return _isPasswordEncrypted; }
    public void setPasswordEncrypted(boolean isPasswordEncrypted) { this._isPasswordEncrypted = isPasswordEncrypted; }

    public boolean isFavorite() { return _isFavorite; }
    public void setFavorite(boolean favorite) { _isFavorite = favorite; }

    public boolean isTopMost() { return _isTopMost; }
    public void setTopMost(boolean isTopMost) { this._isTopMost = isTopMost; }
    public boolean isNonEditable() { return this._isNonEditable; }
    public void setNonEditable(boolean isNonEditable) { _isNonEditable = isNonEditable; }
    public String siteDescription() { return _siteDescription; }
    public void setSiteDescription(String desc) { _siteDescription = desc; }
    public String productName() { return _productName; }
    public void setProductName(String productName) { _productName = productName; }
    public int deviceType() { return _deviceType; }
    public void setDevcieType(int deviceType) { _deviceType = deviceType; }

    /**
     * Escapes the five XML special characters so free-text fields can sit inside element text; a
     * null input throws NullPointerException.
     */
    public static String replaceIlegalXmlCharacters(String input) {
        // The ampersand must be replaced first. Otherwise the ampersands inside the later entities
        // would be escaped again, turning "<" into "&amp;lt;" instead of "&lt;".
        String out = input.replaceAll("&", "&amp;");
        out = out.replaceAll("<", "&lt;");
        out = out.replaceAll(">", "&gt;");
        out = out.replaceAll("'", "&apos;");
        return out.replaceAll("\"", "&quot;");
    }

    /**
     * Booleans are written as 0 or 1. The watch port goes under PORT. The admin port, first camera
     * id, description and password-encrypted flag are not written.
     */
    public String toXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<SITEINFO>\n");
        buf.append("\t<NAME>" + replaceIlegalXmlCharacters(_siteName) + "</NAME>\n");
        buf.append("\t<ADDRESS>" + replaceIlegalXmlCharacters(_address) + "</ADDRESS>\n");
        buf.append("\t<MAC_ADDRESS>" + replaceIlegalXmlCharacters(macAddressToString()) + "</MAC_ADDRESS>\n");
        buf.append("\t<USERID>" + replaceIlegalXmlCharacters(_userId) + "</USERID>\n");
        // The password goes through encryptPassword, not the XML escaper, so its value is whatever
        // that method returns.
        buf.append("\t<PASSWORD>" + encryptPassword() + "</PASSWORD>\n");
        buf.append("\t<USEDVRNS>");
        if (!_useDvrns) buf.append(Integer.toString(0));
        else            buf.append(Integer.toString(1));
        buf.append("</USEDVRNS>\n");

        buf.append("\t<PORT>" + Integer.toString(_watchPort) + "</PORT>\n");
        buf.append("\t<SEARCH_PORT>" + Integer.toString(_searchPort) + "</SEARCH_PORT>\n");
        buf.append("\t<AUDIO_PORT>" + Integer.toString(_audioPort) + "</AUDIO_PORT>\n");
        buf.append("\t<IS_USE_PUSH_SERVICE>" + (_usePush ? Integer.toString(1) : Integer.toString(0)) + "</IS_USE_PUSH_SERVICE>\n");
        buf.append("\t<IS_TOP_MOST>" + (_isTopMost ? Integer.toString(1) : Integer.toString(0)) + "</IS_TOP_MOST>\n");
        buf.append("\t<IS_NON_EDITABLE>" + (_isNonEditable ? Integer.toString(1) : Integer.toString(0)) + "</IS_NON_EDITABLE>\n");
        buf.append("\t<IS_UNITY>" + (_isUnity ? Integer.toString(1) : Integer.toString(0)) + "</IS_UNITY>\n");
        buf.append("\t<IS_FAVORITE>" + (_isFavorite ? Integer.toString(1) : Integer.toString(0)) + "</IS_FAVORITE>\n");
        buf.append("\t<ADDRESS_TYPE>" + Integer.toString(_addressType) + "</ADDRESS_TYPE>\n");
        buf.append("\t<GATEWAY>" + Integer.toString(_gateway) + "</GATEWAY>\n");
        buf.append("\t<SUBNETMASK>" + Integer.toString(_subnetMask) + "</SUBNETMASK>\n");
        buf.append("\t<CAMERA_COUNT>" + Integer.toString(_cameraCount) + "</CAMERA_COUNT>\n");
        // Product name is the only text field given a null guard; the others are passed straight
        // to the escaper.
        buf.append("\t<PRODUCT_NAME>" + replaceIlegalXmlCharacters(_productName == null ? "" : _productName) + "</PRODUCT_NAME>\n");
        buf.append("\t<SUPPORT_PUSH>" + (_supportPush ? Integer.toString(1) : Integer.toString(0)) + "</SUPPORT_PUSH>\n");
        buf.append("\t<DEVICE_TYPE>" + Integer.toString(_deviceType) + "</DEVICE_TYPE>\n");
        buf.append("</SITEINFO>\n");
        return buf.toString();
    }

    /**
     * Passes the app package name and the site name joined with the password to Crypto.encrypt.
     * Because the site name is part of the input, renaming a site changes the stored password
     * text.
     */
    private String encryptPassword() {
        String cipherText = "";
        String clearText = _siteName + _password;
        try {
            cipherText = Crypto.encrypt(AppInfo.getAppPackageName(), clearText);
        } catch (Exception e) {
            cipherText = _password;
        }
        return cipherText;
    }

    /**
     * Optional ordering strategy; it is not copied by set and is null until setComparableDelegate
     * is called.
     */
    private SiteInfoComparable _delegate;

    public void setComparableDelegate(SiteInfoComparable delegation) {
        this._delegate = delegation;
    }

    /**
     * Ordering depends on the left-hand object's delegate, so a list holding sites with mixed
     * delegates can sort inconsistently.
     */
    @Override
    public int compareTo(SiteInfo another) {
        if (_delegate != null) {
            return _delegate.compareSiteInfo(this, another);
        }
        // Without a delegate, sites sort by name using String.compareTo, which is case-sensitive,
        // so "Zeta" sorts before "alpha".
        return siteName().compareTo(another.siteName());
    }
}
