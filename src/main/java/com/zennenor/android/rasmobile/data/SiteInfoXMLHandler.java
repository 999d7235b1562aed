/*
 * Parses a SAX stream of site records, building one SiteInfo for each site element and handing it
 * to a listener when that element closes. startElement either opens a fresh record or remembers
 * which child element is being read; characters routes that child's text into the matching field
 * of the open record; endElement delivers the record and clears the remembered name. Element names
 * are matched case-insensitively against string resources, so the accepted tag names are set in
 * resources. Numeric fields go through Integer.valueOf, so non-numeric text throws
 * NumberFormatException out of the parse.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.util.Crypto;
import com.zennenor.android.rasmobile.util.StringManager;
import com.s1.android.s1mobile.R;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SiteInfoXMLHandler extends DefaultHandler {
	private static final String TAG = SiteInfoXMLHandler.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	public interface OnParsedListener {
		void onParsedSiteInfo(SiteInfo si);
	}
	
	/**
	 * Optional; when null, records are still built but are dropped at their end tag.
	 */
	private OnParsedListener _listener = null;
	/**
	 * The record being filled; it is set only between a site start tag and its end tag, and each
	 * site start tag replaces it.
	 */
	private SiteInfo si = null;
	/**
	 * Name of the child element whose text is being read; every end tag resets it to empty, so
	 * text after a closing tag matches no field.
	 */
	private String currentElement = null;
	
	public SiteInfoXMLHandler(OnParsedListener listener) {
		_listener = listener;
	}
	
	/**
	 * Called once for each name compared, so one characters call can do up to one resource lookup
	 * per field branch before it finds a match.
	 */
	private String getString(int resId) {
		return StringManager.getString(resId);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Any element other than the site element is treated as a flat field of the current site;
		// only its name is kept.
		if(localName.equalsIgnoreCase(getString(R.string.XML_ELEMENT_SITEINFO))) {
			si = new SiteInfo();
		} else {
			currentElement = localName;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(getString(R.string.XML_ELEMENT_SITEINFO))) {
			// The record is passed on before the reference is cleared, so the listener keeps that
			// instance and the next site gets a new one.
			if(_listener!=null) _listener.onParsedSiteInfo(si);
			si = null;
		}
		// Cleared on field end tags too, so text between one field's end and the next field's
		// start is not added to the earlier field.
		currentElement = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String tempString = new String(ch, start, length);		
		// Whitespace-only chunks, such as indentation between elements, are ignored. Text fields
		// are joined across chunks, since the parser splits text at entities such as &amp;.
		if(tempString.trim().equals("")) return;
		
		if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_NAME))) {
			// Text fields append, so split chunks join again: "A", "&", "B" give "A&B" when the
			// field starts empty.
			si.setSiteName(si.siteName() + tempString);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_USERID))) {
			si.setUserId(si.userId() + tempString);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_PASSWORD))) {
			// Password, MAC address, flag and number fields are set from one chunk each time,
			// replacing the value rather than appending to it.
			si.setPassword(decryptPassword(tempString));
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_ADDRESS))) {
			si.setAddress(si.address() + tempString);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_MAC_ADDRESS))) {
			si.setMacAddressFromString(tempString);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_USEDVRNS))) {
			// Flag rule used by every boolean field here: exactly "0" means false, and any other
			// text, such as "1" or "yes", means true.
			boolean isZero = tempString.contentEquals("0");
			if(isZero) si.setDvrns(false);
			else si.setDvrns(true);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_PORT))) {
			// Port text must be bare digits; the chunk is parsed untrimmed, and a
			// NumberFormatException ends the parse.
			int port = Integer.valueOf(tempString);
			si.setWatchPort(port);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_SEARCH_PORT))) {
			int port = Integer.valueOf(tempString);
			si.setSearchPort(port);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_AUDIO_PORT))) {
			int port = Integer.valueOf(tempString);
			si.setAudioPort(port);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_IS_USE_PUSH_SERVICE))) {
			boolean isZero = tempString.contentEquals("0");
			if(isZero) si.setPush(false);
			else si.setPush(true);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_IS_TOP_MOST))) {
			boolean isZero = tempString.contentEquals("0");
			if(isZero) si.setTopMost(false);
			else si.setTopMost(true);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_IS_NON_EDITABLE))) {
			boolean isZero = tempString.contentEquals("0");
			if(isZero) si.setNonEditable(false);
			else si.setNonEditable(true);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_IS_UNITY))) {
			boolean isZero = tempString.contentEquals("0");
			if(isZero) si.setUnity(false);
			else si.setUnity(true);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_IS_FAVORITE))) {
			boolean isZero = tempString.contentEquals("0");
			if(isZero) si.setFavorite(false);
			else si.setFavorite(true);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_ADDRESS_TYPE))) {
			int addressType = Integer.valueOf(tempString);
			si.setAddressType(addressType);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_GATEWAY))) {
			int gateway = Integer.valueOf(tempString);
			si.setGateway(gateway);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_SUBNETMASK))) {
			int subnetMask = Integer.valueOf(tempString);
			si.setSubnetMask(subnetMask);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_CAMERA_COUNT))) {
			int cameraCount = Integer.valueOf(tempString);
			si.setCameraCount(cameraCount);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_PRODUCT_NAME))) {
			si.setProductName(si.productName() + tempString);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_SUPPORT_PUSH))) {
			boolean isZero = tempString.contentEquals("0");
			if(isZero) si.setSupportPush(false);
			else si.setSupportPush(true);
		} else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_DEVICE_TYPE))) {
			int deviceType = Integer.valueOf(tempString);
			si.setDevcieType(deviceType);
		}
	}
	
	// The decrypted text may be prefixed with the site name; on failure the stored text is used as is.
	private String decryptPassword(String encryptedPwd) {
		String decryptedPwd = "";
		try {
			decryptedPwd = Crypto.decrypt(AppInfo.getAppPackageName(), encryptedPwd);
			// The prefix check uses the site name read so far, so it strips only when the name
			// element came before the password: decrypted "Office1secret" with name "Office1"
			// gives "secret".
			if(decryptedPwd.startsWith(si.siteName())) {
				decryptedPwd = decryptedPwd.substring(si.siteName().length());
			}
		} catch (Exception e) {
			// Any exception from decryption falls back to the raw text, so a password stored
			// unencrypted passes through unchanged.
			decryptedPwd = encryptedPwd;
		}
		return decryptedPwd;
	}
}
