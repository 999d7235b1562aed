/*
 * Fills a Settings instance from the saved XML during a SAX parse. startElement records the local
 * name of the latest element. characters matches non-blank text case-insensitively against element
 * names from string resources and calls the matching Settings setter. When the root element
 * closes, endElement upgrades files still marked version 100. Setters that notify will call
 * Settings' listener once per element.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.rasmobile.activity.password.PasswordLock;
import com.zennenor.android.rasmobile.util.LocaleManager;
import com.zennenor.android.rasmobile.util.StringManager;
import com.s1.android.s1mobile.R;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SettingsXMLHandler extends DefaultHandler
{
	private static final boolean DEBUG_LOG = false;
	private static final String  TAG       = SettingsXMLHandler.class.getSimpleName();

	/**
	 * Not cleared at end tags, so text after a closing tag is credited to the last opened element;
	 * whitespace-only text is dropped, so the newlines and tabs toXML writes are harmless.
	 */
	private String               currentElement = null;

	private Settings			 mSettings = null;

	/**
	 * Filled from COUNTRY_CODE and LANGUAGE_CODE, which toXML does not write; they are used only
	 * by the version-100 upgrade and stay "" if absent.
	 */
	private String	countryCode = "";
	private String	languageCode = "";

	public SettingsXMLHandler(Settings settings)
	{
		mSettings = settings;
	}

	private String getString(int resourceId)
	{
		return StringManager.getString(resourceId);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);

		currentElement = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);

		// Runs once, at the root's end tag, after every child has been applied. A file with
		// VERSION 100 gets its codepage recomputed from the parsed language and country codes and
		// is marked 107. If the lookup returns 0, setCodepage falls back to the system locale.
		if(localName.equalsIgnoreCase(getString(R.string.XML_ELEMENT_SETTINGS)))
		{
			if(mSettings.getVersion() == 100)
			{
				int codepage = LocaleManager.findCodepageByCodes( languageCode, countryCode );
				
				mSettings.setCodepage(codepage);
				mSettings.setVersion(107);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		String value = new String(ch, start, length);
		
		if(value.trim().equals(""))
		{
			return;
		}

		if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_VERSION)))
		{
			int version = Integer.valueOf(value);
			mSettings.setVersion(version);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_DVRNS_ADDRESS)))
		{
			mSettings.setDvrnsAddress(value);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_DVRNS_PORT)))
		{
			int portNumber = Integer.valueOf(value);
			mSettings.setDvrnsPort(portNumber);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_COUNTRY_CODE)))
		{
			countryCode = value;
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_LANGUAGE_CODE)))
		{
			languageCode = value;
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_CODEPAGE)))
		{
			int codepage = Integer.valueOf(value);
			mSettings.setCodepage(codepage);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_DISCLAIMER)))
		{
			// Only the exact text "0" clears a flag; "1", "yes" or any other non-blank text sets
			// it. The same rule applies to every boolean element below.
			if("0".equals(value))
				mSettings.setIsDisclaimerShow(false);
			else
				mSettings.setIsDisclaimerShow(true);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_NETWORK_BAD_WARNNING)))
		{
			if("0".equals(value))
				mSettings.setIs3GNetworkWarnningShow(false);
			else
				mSettings.setIs3GNetworkWarnningShow(true);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_USE_PUSH_VIBRATE)))
		{
			if("0".equals(value))
				mSettings.setUsePushVibrate(false);
			else
				mSettings.setUsePushVibrate(true);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_USE_PUSH_SOUND)))
		{
			if("0".equals(value))
				mSettings.setUsePushSound(false);
			else
				mSettings.setUsePushSound(true);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_IS_WIFI_ONLY)))
		{
			if("0".equals(value))
				mSettings.setUseCellularData(false);
			else
				mSettings.setUseCellularData(true);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_USE_PTZ_REVERSE_GESTURE)))
		{
			if("0".equals(value))
				mSettings.setPanTiltReverseGesture(false);
			else
				mSettings.setPanTiltReverseGesture(true);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_PUSH_ADDRESS)))
		{
			// Forwarded to Settings, which drops it when push is unsupported.
			mSettings.setPushAddress(value);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_USE_PASSWORD_LOCK)))
		{
			if("0".equals(value))
				mSettings.setUsePasswordLock(false);
			else
				mSettings.setUsePasswordLock(true);
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_PASSWORD)))
		{
			// Decrypted here so Settings holds plain text, and toXML encrypts it again on the next
			// store.
			mSettings.setPassword(PasswordLock.decryptPassword(value));
		}
		else if(currentElement.equalsIgnoreCase(getString(R.string.XML_ELEMENT_USE_LOW_NETWORK)))
		{
			if("0".equals(value))
				mSettings.setUseLowNetwork(false);
			else
				mSettings.setUseLowNetwork(true);
		}
	}
}
