/*
 * Holds the settings for one site: name, login, address, a six-byte MAC, watch, search, audio,
 * admin and DVRNS ports, and several flags, each starting from the defaults in the fields. It is
 * filled either from an IPC JSON site record plus a server record, or from explicit values, and is
 * then changed through plain getters and setters. The MAC is kept as bytes, parsed from hex text
 * that may contain dashes and printed back with or without dashes. Sites order by name, which
 * sorted lists of them rely on.
 */
package com.zennenor.android.widget.basic;

import com.zennenor.android.sdk.util.StringUtil;
import com.zennenor.android.widget.ipc.common.IpcJSONFenServer;
import com.zennenor.android.widget.ipc.common.IpcJSONSiteInfo;

public class SiteInfo implements Comparable<SiteInfo> {
    
    private static final boolean DEBUG_LOG = false;

    private static final String TAG = SiteInfo.class.getSimpleName();
    
    /**
     * Ports used whenever neither a constructor nor a setter supplies one.
     */
    public static final int DEFAULT_PORT_ADMIN = 8200;
    public static final int DEFAULT_PORT_WATCH = 8016;
    public static final int DEFAULT_PORT_SEARCH = 10019;
    public static final int DEFAULT_PORT_AUDIO = 8116;
    public static final int DEFAULT_PORT_DVRNS = 10088;
		
    private String _siteName = "";
	private String _userId = "";
	private String _password = "";
	private String _address = "";
	private String _dvrnsAddress = "";
	private int _adminPort = DEFAULT_PORT_ADMIN;
	private int _watchPort = DEFAULT_PORT_WATCH;
	private int _searchPort = DEFAULT_PORT_SEARCH;
	private int _audioPort = DEFAULT_PORT_AUDIO;
	private int _dvrnsPort = DEFAULT_PORT_DVRNS;
	/**
	 * Six raw bytes, all zero until a MAC string is parsed.
	 */
	private byte[] _mac = new byte[6];
	private int _addressType;
	private int _gateway;
	private int _subnetMask;
	private int _cameraCount;
	private int _firstShowingCmaeraId = 0;
	private boolean _supportPush = false;
	private boolean _useDvrns = false;
	private boolean _usePush = false;
	private boolean _isUnity = false;
	private boolean _isPasswordEncrypted = false;
	private boolean _isFavorite = false;
    private boolean _isTopMost = false;
    private boolean _isNonEditable = false;
	private String _siteDescription = "";
	private String _productName = "";

    /**
     * Copies only the name, login, address, DVRNS flag, unity flag and watch port from the JSON
     * record; the search, audio and admin ports keep their defaults and the MAC stays all zero.
     * The server record is read only when useFen() is true, so otherwise it may be null, and the
     * DVRNS address then stays empty with the default port.
     */
    public SiteInfo(IpcJSONSiteInfo jsonInfo, IpcJSONFenServer fenServer) {
		_siteName = jsonInfo.siteName();
		_userId = jsonInfo.userId();
		_password = jsonInfo.password();
		_address = jsonInfo.address();
        _useDvrns = jsonInfo.useFen();
		_isUnity = jsonInfo.useUnityPort();
		_watchPort = jsonInfo.watchPort();
		if ( jsonInfo.useFen() ) {
		    _dvrnsAddress = fenServer.address();
		    _dvrnsPort = fenServer.port();
		}
	}
	
    /**
     * Unlike the JSON constructor, this one sets the search and audio ports and parses the MAC,
     * while the admin and DVRNS ports keep their defaults. macAddress must not be null, because
     * setMacAddressFromString calls contains on it.
     */
    public SiteInfo(String siteName, String userId, String password, String address, String macAddress, boolean useDvrns,
			int watchPort, int searchPort, int audioPort, boolean usePush, String dvrnsAddress) {
		_siteName = siteName;
		_userId = userId;
		_password = password;
		_address = address;
		setMacAddressFromString(macAddress);
		_useDvrns = useDvrns;
		_watchPort = watchPort;
		_searchPort = searchPort;
		_audioPort = audioPort;
		_usePush = usePush;
		_isTopMost = false;
		_isNonEditable = false;
		// Unity is derived rather than passed in: it is true only when the watch and search ports
		// match, so 8016 and 8016 give true while 8016 and 10019 give false.
		_isUnity = watchPort == searchPort;
		// The DVRNS address is kept only when DVRNS is used; otherwise it stays the empty default,
		// whatever was passed.
		if( useDvrns ){
            _dvrnsAddress = dvrnsAddress;
        }
	}
    
    public void set(SiteInfo si) {
    }
    public String siteName() {
        return _siteName;
    }
    public void setSiteName(String sn) {
        _siteName = sn;
    }
    public String userId() {
        return _userId;
    }
    public void setUserId(String uid) {
        _userId = uid;
    }
    public String password() {
        return _password;
    }
    public void setPassword(String pw) {
        _password = pw;
    }
    public String address() {
        return _address;
    }
    public void setAddress(String addr) {
        _address = addr;
    }
    public String macAddressToString() {
        return macAddressToString(false);
    }
    /**
     * Appends the StringUtil.ByteToHex text of each of the six bytes in order; with withDash, a
     * dash follows every byte except the last, giving six parts joined by five dashes.
     */
    public String macAddressToString(boolean withDash) {
        String macAddress ="";
        for (int i = 0; i < 6; ++i) {
            macAddress += StringUtil.ByteToHex(_mac[i]);
            if (withDash && 5 != i) {
                macAddress +="-";
            }
        }
        return macAddress;
    }
    
    public void setMacAddressFromString(String macAddress) {
        
        // All dashes are removed, so the dash-separated and plain forms of the same address parse
        // the same way.
        if ( macAddress.contains( "-") ) {
            macAddress = macAddress.replaceAll("-", "");
        }
        
        // Any other length after stripping, such as colon-separated text or a short string, is
        // replaced by twelve zeros, which makes every byte zero instead of failing on a missing
        // character.
        if ( macAddress.length() != 12 ) {
            macAddress = "000000000000";
        }
        
        for (int i = 0; i < 6; i++) {
            // Each byte joins two characters as its high and low halves: the first value is
            // shifted left four bits and the second is added, so values 1 and 10 give 16 + 10 =
            // 26.
            _mac[i] = (byte) ((StringUtil.HexToByte(macAddress.charAt(i * 2)) << 4) 
                    + StringUtil.HexToByte(macAddress.charAt(i * 2 + 1)));
        }
    }
    
    public String dvrnsAddress() {
        return _dvrnsAddress;
    }

    /**
     * Setter for the DVRNS address, overloaded on the getter's name.
     */
    public void dvrnsAddress(String dvrnsAddress) {
        _dvrnsAddress = dvrnsAddress;
    }

    public int adminPort() {
        return _adminPort;
    }
    public void setAdminPort(int port) {
        _adminPort = port;
    }
    public int watchPort() {
        return _watchPort;
    }
    public void setWatchPort(int port) {
        _watchPort = port;
    }
    
    public int searchPort() {
        return _searchPort;
    }

    public void setSearchPort(int port) {
        _searchPort = port;
    }
    
    public int audioPort() {
        return _audioPort;
    }
    
    public void setAudioPort(int port) {
        _audioPort = port;
    }

    public int dvrnsPort() {
        return _dvrnsPort;
    }

    public void setDvrnsPort(int port) {
        _dvrnsPort = port;
    }

    public int addressType() {
        return _addressType;
    }

    public void setAddressType(int type) {
        _addressType = type;
    }

    public int gateway() {
        return _gateway;
    }

    public void setGateway(int gateway)
    {
    	_gateway  = gateway;
    }
    
    public int subnetMask() {
        return _subnetMask;
    }

    public void setSubnetMask(int subnetMask)
    {
    	_subnetMask  = subnetMask;
    }

    public int cameraCount() {
        return _cameraCount;
    }

    public void setCameraCount(int cameraCount)
    {
    	_cameraCount = cameraCount;
    }

    public int firstShowingCmaeraId()
    {
    	return _firstShowingCmaeraId;
    }
    
    public void setFirstShowingCmaeraId(int firstShowingCmaeraId)
    {
    	_firstShowingCmaeraId = firstShowingCmaeraId;
    }
    

    public void setSupportPush( boolean support ){
    	_supportPush = support;
    }
    
    public boolean supportPush(){
    	return _supportPush;
    }

    public boolean useDvrns() {
        return _useDvrns;
    }
    public void setDvrns(boolean useDvrns) {
        _useDvrns = useDvrns;
    }
    
    public boolean usePush() {
        return _usePush;
    }
    
    public void setPush(boolean usePush) {
        _usePush = usePush;
    }
    
    public boolean isUnity() {
        return _isUnity;
    }
    
    public void setUnity(boolean unity) {
        _isUnity = unity;
    }
    
    public boolean isPasswordEncrypted() {
        return _isPasswordEncrypted;
    }
    
    public void setPasswordEncrypted( boolean isPasswordEncrypted ) {
        _isPasswordEncrypted = isPasswordEncrypted;
    }
    
    public boolean isFavorite() {
        return _isFavorite;
    }
    
    public void setFavorite( boolean favorite ) {
        _isFavorite = favorite;
    }
    
    public boolean isTopMost() {
        return _isTopMost;
    }

    public void setTopMost(boolean isTopMost) {
        _isTopMost = isTopMost;
    }
    
    public boolean isNonEditable() {
        return _isNonEditable;
    }

    public void setNonEditable(boolean isNonEditable) {
        _isNonEditable = isNonEditable;
    }

    public String siteDescription() {
    	return _siteDescription;
    }
    
    public void setSiteDescription( String desc ) {
    	_siteDescription = desc;
    }
    
    public String productName(){
    	return _productName;
    }
    public void setProductName(String productName){
    	_productName = productName;
    }

    @Override
    public int compareTo(SiteInfo another) {
        // Orders by site name with String.compareTo, so the order is case-sensitive by character
        // code and a null name on either side throws; equal names compare as equal.
        return siteName().compareTo(another.siteName());
    }
    
}
