/*
 * Converts the site list to and from a versioned JSON document for export and import. archiveTo
 * writes the DVRNS port and address from Settings plus one object per editable site. unarchiveFrom
 * reads the same keys back into an ImportedSettings holder and does not apply them anywhere. Each
 * password is stored as the site name followed by the password, AES-encrypted with a key from
 * OemManager and Base64-encoded, and decryptPassword strips that name prefix again, so a record's
 * name and password must travel together. Ports are written as decimal strings and parsed back
 * with Integer.parseInt.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteInfoImportExportDB
{
	private static final String TAG = SiteInfoImportExportDB.class.getName();
	private static final boolean DEBUG_LOG = false;

	/* export key */
	public static final String KEY_DVRNSINFO_PORT = "KEY_DvrnsPort";
	public static final String KEY_DVRNSINFO_ADDRESS = "KEY_DvrnsAddress";
	public static final String KEY_VERSION = "KEY_Version";
	public static final String KEY_SITELIST = "KEY_SiteList";
	public static final String KEY_SITELIST_USE_DVRNS = "KEY_SiteUseDvrns"; // (boolean)
	public static final String KEY_SITELIST_DESC = "KEY_SiteMemo";
	public static final String KEY_SITELIST_SEARCH_PORT = "KEY_SiteSearchPort";
	public static final String KEY_SITELIST_WATCH_PORT = "KEY_SiteWatchPort";
	public static final String KEY_SITELIST_AUDIO_PORT = "KEY_SiteAudioPort";
	public static final String KEY_SITELIST_NAME = "KEY_SiteName";
	public static final String KEY_SITELIST_USERID = "KEY_SiteUserId";
	public static final String KEY_SITELIST_PASSWORD = "KEY_SitePassword"; // encrypted
	public static final String KEY_SITELIST_ADMIN_PORT = "KEY_SiteAdminPort";
	public static final String KEY_SITELIST_PRODUCTINFO = "KEY_SiteProductInfo";
	public static final String KEY_SITELIST_ADDRESS = "KEY_SiteAddress";
	public static final String KEY_SITELIST_USE_UNITY_PORT = "KEY_SiteUseUnityPort";
	public static final String KEY_SITELIST_FAVORITE = "KEY_SiteIsFavorite";

	/* export value */
	public static final String VAL_SITELIST_PRODUCTINFO_DVR = "SiteInfo_ProductInfo_DVR";
	public static final String VAL_SITELIST_PRODUCTINFO_INT = "SiteInfo_ProductInfo_INT";
	public static final String VAL_SITELIST_PRODUCTINFO_HYBRID_DVR = "SiteInfo_ProductInfo_HYBRID_DVR";
	public static final String VAL_SITELIST_PRODUCTINFO_IPCAM = "SiteInfo_ProductInfo_IPCAMERA";
	public static final String VAL_SITELIST_PRODUCTINFO_NVR = "SiteInfo_ProductInfo_NVR";
	public static final String VAL_SITELIST_PRODUCTINFO_UNKNOWN = "";

	/**
	 * Written into every export. An import whose version string sorts after this one under
	 * String.compareTo is rejected, so "3002" fails while "3001" and "3000" pass.
	 */
	public static final String version = "3001";

	/**
	 * Result of an import. It starts as an empty address, port 0 and an empty list until
	 * unarchiveFrom fills it.
	 */
	public static class ImportedSettings {
		public String _dvrnsAddress;
		public int _dvrnsPort;
		public ArrayList<SiteInfo> _siteList;

		public ImportedSettings() {
			_dvrnsAddress = "";
			_dvrnsPort = 0;
			_siteList = new ArrayList<>();
		}
	}

	public static class ImportVersionException extends Exception {
		private static final long serialVersionUID = 4070702764327135369L;
		public ImportVersionException() {
		}
	}

	/**
	 * A missing key or wrongly typed value throws JSONException, and a non-numeric port throws
	 * NumberFormatException. Either way one bad site aborts the whole import and nothing partial
	 * is returned.
	 */
	public static ImportedSettings unarchiveFrom(String in) throws IOException, JSONException, ImportVersionException
	{
		JSONObject dict = new JSONObject(in);
		int dvrnsPort = Integer.parseInt(dict.getString(KEY_DVRNSINFO_PORT));
		String dvrnsAddress = dict.getString(KEY_DVRNSINFO_ADDRESS);
		String version = dict.getString(KEY_VERSION);

		// Checked before any site is read, so a newer document fails without building any
		// SiteInfo.
		if (SiteInfoImportExportDB.version.compareTo(version) < 0) {
			throw new ImportVersionException();
		}

		ImportedSettings settings = new ImportedSettings();
		JSONArray siteList = dict.getJSONArray(KEY_SITELIST);
		for (int i = 0; i < siteList.length(); i++) {
			JSONObject site = siteList.getJSONObject(i);
			SiteInfo info = new SiteInfo();
			info.setDvrns(site.getBoolean(KEY_SITELIST_USE_DVRNS));
			info.setSiteDescription(site.getString(KEY_SITELIST_DESC));
			info.setSearchPort(Integer.parseInt(site.getString(KEY_SITELIST_SEARCH_PORT)));
			info.setWatchPort(Integer.parseInt(site.getString(KEY_SITELIST_WATCH_PORT)));
			info.setAudioPort(Integer.parseInt(site.getString(KEY_SITELIST_AUDIO_PORT)));
			info.setSiteName(site.getString(KEY_SITELIST_NAME));
			info.setUserId(site.getString(KEY_SITELIST_USERID));
			String encrypted = site.getString(KEY_SITELIST_PASSWORD);
			// The prefix to strip is the site name read from this same record. A name edited in
			// the file no longer matches, and then the whole decrypted text, old name included,
			// becomes the password.
			String decrypted = decryptPassword(info.siteName(), encrypted);
			info.setPassword(decrypted);
			info.setAdminPort(Integer.parseInt(site.getString(KEY_SITELIST_ADMIN_PORT)));
			String productInfo = site.getString(KEY_SITELIST_PRODUCTINFO);

			// Inverse of the switch in archiveTo. Any unlisted string leaves -1, including the
			// empty value written for unknown types, so a site exported with type 2 comes back as
			// -1.
			int deviceType = -1;
			if (productInfo.equals(VAL_SITELIST_PRODUCTINFO_DVR)) {
				deviceType = 0;
			} else if (productInfo.equals(VAL_SITELIST_PRODUCTINFO_INT)) {
				deviceType = 1;
			} else if (productInfo.equals(VAL_SITELIST_PRODUCTINFO_HYBRID_DVR)) {
				deviceType = 6;
			} else if (productInfo.equals(VAL_SITELIST_PRODUCTINFO_IPCAM)) {
				deviceType = 3;
			} else if (productInfo.equals(VAL_SITELIST_PRODUCTINFO_NVR)) {
				deviceType = 7;
			}
			info.setDevcieType(deviceType);

			info.setUnity(site.getBoolean(KEY_SITELIST_USE_UNITY_PORT));
			info.setFavorite(site.getBoolean(KEY_SITELIST_FAVORITE));
			info.setAdminPort(Integer.parseInt(site.getString(KEY_SITELIST_ADMIN_PORT)));
			info.setAddress(site.getString(KEY_SITELIST_ADDRESS));

			settings._siteList.add(info);
		}

		// The DVRNS values are only returned; this method never writes them to Settings.
		settings._dvrnsPort = dvrnsPort;
		settings._dvrnsAddress = dvrnsAddress;
		return settings;
	}

	public static String archiveTo(List<SiteInfo> in) throws IOException, JSONException
	{
		// making dictionary
		JSONObject dict = new JSONObject();
		// The DVRNS values come from the global Settings, not from the given list.
		dict.put(KEY_DVRNSINFO_PORT, String.format("%d", Settings.get().getDvrnsPort()));
		dict.put(KEY_DVRNSINFO_ADDRESS, Settings.get().getDvrnsAddress());
		dict.put(KEY_VERSION, version);

		// making site list array
		int index = 0;
		JSONArray siteList = new JSONArray();
		for (SiteInfo site : in) {
			// Non-editable sites are left out, and index counts only written sites, so the array
			// stays dense. With three sites where the second is non-editable, entries land at 0
			// and 1.
			if (!site.isNonEditable()) {
				String siteName = site.siteName();
				String password = site.password();
				// encrypt
				String encrypted = encryptPassword(siteName, password);

				// making productInfo value string
				String productInfo;
				// Device types other than these five export as the empty string, which
				// unarchiveFrom maps to -1.
				switch (site.deviceType()) {
				case 0:
					productInfo = VAL_SITELIST_PRODUCTINFO_DVR;
					break;
				case 1:
					productInfo = VAL_SITELIST_PRODUCTINFO_INT;
					break;
				case 6:
					productInfo = VAL_SITELIST_PRODUCTINFO_HYBRID_DVR;
					break;
				case 3:
					productInfo = VAL_SITELIST_PRODUCTINFO_IPCAM;
					break;
				case 7:
					productInfo = VAL_SITELIST_PRODUCTINFO_NVR;
					break;
				default:
					productInfo = VAL_SITELIST_PRODUCTINFO_UNKNOWN;
				}

				// create each site dictionary
				JSONObject siteDict = new JSONObject();
				siteDict.put(KEY_SITELIST_USE_DVRNS, site.useDvrns());
				siteDict.put(KEY_SITELIST_DESC, site.siteDescription());
				siteDict.put(KEY_SITELIST_SEARCH_PORT, String.format("%d", site.searchPort()));
				siteDict.put(KEY_SITELIST_WATCH_PORT, String.format("%d", site.watchPort()));
				siteDict.put(KEY_SITELIST_AUDIO_PORT, String.format("%d", site.audioPort()));
				siteDict.put(KEY_SITELIST_NAME, siteName);
				siteDict.put(KEY_SITELIST_USERID, site.userId());
				siteDict.put(KEY_SITELIST_PASSWORD, encrypted);
				siteDict.put(KEY_SITELIST_PRODUCTINFO, productInfo);
				siteDict.put(KEY_SITELIST_USE_UNITY_PORT, site.isUnity());
				siteDict.put(KEY_SITELIST_FAVORITE, site.isFavorite());
				siteDict.put(KEY_SITELIST_ADMIN_PORT, String.format("%d",  site.adminPort()));
				siteDict.put(KEY_SITELIST_ADDRESS, site.address());

				// put to site list array
				siteList.put(index++, siteDict);
			}
		}

		// put site list array to dictionary
		dict.put(KEY_SITELIST, siteList);

		return dict.toString();
	}

	/**
	 * Returns the Base64 ciphertext of siteName + password. Trace of the fallback: "Lobby" and
	 * "pw" give "Lobbypw" if encrypt throws; if decrypting that text also throws, decryptPassword
	 * keeps it, strips "Lobby" and still yields "pw".
	 */
	public static String encryptPassword(String siteName, String password)
	{
		String key = OemManager.Configs.getExportFilePasswordAES256Key();

		String plain = siteName + password;

		String utf8 = plain;
	    try {
	    	// Re-decodes the platform-charset bytes as UTF-8. An unsupported charset only logs and
	    	// keeps the original string.
	    	utf8 = new String(plain.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	    
		String encrypted = plain; // returned unencrypted if encryption fails
		try {
			encrypted = encrypt(key, utf8);
		} catch (Exception e) {
		}

		return encrypted;
	}

	/**
	 * Reverses encryptPassword with the same OemManager key. Decryption failures are swallowed
	 * rather than thrown, and the undecrypted input is used instead.
	 */
	public static String decryptPassword(String siteName, String encrypted)
	{
		String key = OemManager.Configs.getExportFilePasswordAES256Key();

		String decrypted = encrypted;  // falls back to the stored value, which may not be encrypted
		try {
			decrypted = decrypt(key, encrypted);
		} catch (Exception e) {
		}

		String utf8 = siteName;
	    try {
	    	utf8 = new String(siteName.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// strip the site name prefix used as salt
		boolean matched = decrypted.startsWith(utf8);
		// Example: site name "Lobby" and decrypted text "Lobby1234" give "1234". Text without the
		// prefix is returned whole.
		String password = matched ? decrypted.substring(utf8.length()) : decrypted;
		return password;
	}

	private static byte[] padding(byte[] key) throws NoSuchAlgorithmException
	{
		// copies the key into a 32-byte (AES-256) buffer filled with 0x00
		byte[] paddedKey = new byte[] {
				(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
				(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
				(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
				(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0 };
		// The key bytes must be at most 32 long, or arraycopy throws. A shorter key is
		// right-filled with zeros, so a 16-byte key still yields a 32-byte AES-256 key.
		System.arraycopy(key, 0, paddedKey, 0, key.length);

		return paddedKey;
	}

	/**
	 * String form used by encryptPassword. It pads the key, AES-encrypts the platform-charset
	 * bytes of plain and Base64-encodes them into a fixed 256-byte buffer, keeping only the first
	 * encodedLength bytes.
	 */
	public static String encrypt(String key, String plain) throws Exception
	{
		byte[] keyBytes = padding(key.getBytes());

		byte[] plainBytes = plain.getBytes();

		// encrypt AES, Base64 encode
		byte[] encryptedBytes = encrypt(keyBytes, plainBytes);
		byte[] encodedBytes = new byte[256];
		int encodedLength = Base64.base64Encode(encodedBytes, encryptedBytes);
		return new String(encodedBytes).substring(0, encodedLength);
	}

	public static String decrypt(String key, String encrypted) throws Exception
	{
		// Base64 decode, AES decrypt
		byte[] decodedBytes = new byte[encrypted.length()];
		int decodedLength = Base64.base64Decode(decodedBytes, encrypted.getBytes());
		byte[] encodedBytes = Arrays.copyOfRange(decodedBytes, 0, decodedLength);

		byte[] keyBytes = padding(key.getBytes());

		byte[] decryptedBytes = decrypt(keyBytes, encodedBytes);

		return new String(decryptedBytes);
	}

	private static byte[] encrypt(byte[] keyBytes, byte[] plain) throws Exception
	{
		// Both private overloads build a fresh Cipher per call with the provider's default
		// transformation for "AES". encrypt and decrypt must keep using the same string so exports
		// stay readable.
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(plain);
	}

	private static byte[] decrypt(byte[] keyBytes, byte[] ciphered) throws Exception
	{
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(ciphered);
	}
}
