/*
 * Keeps the app's preferences in one process-wide instance and saves them as an XML file in the
 * app's private file storage. load() takes one of two paths. If the file is missing, it seeds
 * defaults from string resources and writes the file at once. Otherwise it runs a namespace-aware
 * SAX parse in which SettingsXMLHandler calls this instance's setters back, then applies a DVRNS
 * address adjustment for one OEM id. The version, DVRNS, codepage and push-address setters call
 * the registered listener unless told not to, but the boolean flag setters never notify. store()
 * rewrites the whole file from toXML().
 */
package com.zennenor.android.rasmobile.data;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.Oem;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.password.PasswordLock;
import com.zennenor.android.rasmobile.push.GCM;
import com.zennenor.android.rasmobile.push.PushConst;
import com.zennenor.android.rasmobile.util.LocaleManager;
import com.s1.android.s1mobile.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Settings
{
	public static final int ATV_DVRNS_MODIFICATION_VERSION = 107;
	/**
	 * toXML always writes this constant into VERSION, so every store stamps the file with it,
	 * whatever mVersion holds in memory.
	 */
	public static final int LATEST_VERSION = 107;

	private static final boolean DEBUG_LOG    = false;
	private static final String  TAG          = Settings.class.getSimpleName();

	/**
	 * Created eagerly with the private constructor, so get() never returns null and every caller
	 * shares these fields.
	 */
	private static Settings      s_instance   = new Settings();

	/**
	 * Stays 0 after a first-run load, because the default branch never calls setVersion; only a
	 * parsed VERSION element or an explicit call changes it.
	 */
	private int                          mVersion;
	private String                       mDvrnsAddress            = "";
	private int                          mDvrnsPort               = 0;
	/**
	 * 0 is only the initial value; setCodepage swaps a requested 0 for the system-locale codepage
	 * before storing it.
	 */
	private int                          mCodepage                = 0;
	private boolean                      mIsDisclaimerShow        = true;
	private boolean                      mIs3GNetworkWarnning     = true;
	private boolean                      mUsePushVibrate          = true;
	private boolean                      mUsePushSound            = true;
	private boolean                      mUseCellularData         = true;
	private boolean                      mUseLowNetwork           = true;
	private boolean                      mUsePanTiltReverseGesture = false;
	private boolean                      mUsePasswordLock          = false;

	/**
	 * Held in plain form in memory; toXML passes it through PasswordLock.encryptPassword and the
	 * handler decrypts it on load.
	 */
	private String                       mPassword                = "";

	/**
	 * A single slot, so a second registration replaces the first; while it is null, the notifying
	 * setters only assign.
	 */
	private OnSettingsChangeListener mOnSettingsChangeListener;

	private Settings()
	{
	}

	public int getVersion()
	{
		return mVersion;
	}

	public String getDvrnsAddress()
	{
		return mDvrnsAddress;
	}

	public int getDvrnsPort()
	{
		return mDvrnsPort;
	}
	
	public int getCodepage()
	{
		return mCodepage;
	}

	public void setVersion(int version)
	{
		setVersion(version, true);
	}

	/**
	 * The one-argument overload passes true; setDvrns passes false to batch two changes into one
	 * notification.
	 */
	public void setVersion(int version, boolean shouldNotifyChange)
	{
		mVersion = version;

		if(shouldNotifyChange)
		{
			if (mOnSettingsChangeListener != null)
			{
				mOnSettingsChangeListener.onSettingsChange();
			}
		}
	}

	public void setDvrnsAddress(String dvrnsAddress)
	{
		setDvrnsAddress(dvrnsAddress, true);
	}

	public void setDvrnsAddress(String dvrnsAddress, boolean shouldNotifyChange)
	{
		mDvrnsAddress = dvrnsAddress;

		// Normalising null to "" keeps getDvrnsAddress non-null, since this setter is the only
		// writer after the "" initialiser.
		if (mDvrnsAddress == null)
		{
			mDvrnsAddress = "";
		}

		if(shouldNotifyChange)
		{
			if (mOnSettingsChangeListener != null)
			{
				mOnSettingsChangeListener.onSettingsChange();
			}
		}
	}
	
	public void setDvrnsPort(int dvrnsPort)
	{
		setDvrnsPort(dvrnsPort, true);
	}
 
	public void setDvrnsPort(int dvrnsPort, boolean shouldNotifyChange)
	{
		mDvrnsPort = dvrnsPort;

		if(shouldNotifyChange)
		{
			if (mOnSettingsChangeListener != null)
			{
				mOnSettingsChangeListener.onSettingsChange();
			}
		}
	}

	public void setPushAddress(String pushAddress)
	{
		setPushAddress(pushAddress, true);
	}

	/**
	 * The address is not kept in this class; it goes to the push object and toXML reads it back
	 * from there. When push is unsupported, the method returns before notifying the listener.
	 */
	public void setPushAddress(String pushAddress, boolean shouldNotifyChange)
	{
		if(OemManager.Configs.supportsPush() == false)
		{
			return;
		}

		// The cast assumes the push object implements PushOemEditable; a null result skips the
		// assignment but still notifies.
		PushConst.PushOemEditable oem = (PushConst.PushOemEditable)GCM.getInstance().oem();
		
		if(oem != null)
		{
			oem.setServerAddress(pushAddress);
		}

		if (shouldNotifyChange)
		{
			if (mOnSettingsChangeListener != null)
			{
				mOnSettingsChangeListener.onSettingsChange();
			}
		}
	}
	
	public void setCodepage(int codepage)
	{
		setCodepage(codepage, true);
	}
	
	/**
	 * 0 means "follow the system locale": setCodepage(0) stores findCodepageByCodes(system
	 * language, system country), and any other value such as 949 is stored unchanged.
	 */
	public void setCodepage(int codepage, boolean shoultNotifyChange)
	{
		if(codepage == 0)
			mCodepage = LocaleManager.findCodepageByCodes(LocaleManager.getSystemLanguage(), LocaleManager.getSystemCountry());				
		else
			mCodepage = codepage;
		
		if(shoultNotifyChange)
		{
			if (mOnSettingsChangeListener != null)
			{
				mOnSettingsChangeListener.onSettingsChange();
			}
		}
	}

	/**
	 * Both parts are set with notification off, then the listener fires once and sees the address
	 * and port already updated together.
	 */
	public void setDvrns(String dvrnsAddress, int dvrnsPort)
	{
		setDvrnsAddress(dvrnsAddress, false);
		setDvrnsPort(dvrnsPort, false);

		if (mOnSettingsChangeListener != null)
		{
			mOnSettingsChangeListener.onSettingsChange();
		}
	}
	
	public void setIsDisclaimerShow(boolean isDisclaimerShow)
	{
		mIsDisclaimerShow = isDisclaimerShow;
	}
	
	public boolean getIsDisclaimerShow()
	{
		return mIsDisclaimerShow;
	}	
	
	/**
	 * This flag, and the ones below, change silently; the caller must call store() to persist
	 * them.
	 */
	public void setIs3GNetworkWarnningShow(boolean is3GNetworkWarnning)
	{
		mIs3GNetworkWarnning = is3GNetworkWarnning;
	}

	public void setUsePushVibrate(boolean usePushVibrate)
	{
		mUsePushVibrate = usePushVibrate;
	}
	
	public boolean getIsUsePushVibrate()
	{
		return mUsePushVibrate;
	}
	
	public void setUsePushSound(boolean usePushSound)
	{
		mUsePushSound = usePushSound;
	}

	public boolean getIsUsePushSound()
	{
		return mUsePushSound;
	}

	public void setUseCellularData(boolean useCellularData)
	{
		mUseCellularData = useCellularData;
	}

	public boolean getUseCellularData()
	{
		return mUseCellularData;
	}

	public void setUseLowNetwork(boolean useLowNetwork)
	{
		mUseLowNetwork = useLowNetwork;
	}

	public boolean getUseLowNetwork()
	{
		return mUseLowNetwork;
	}

	public void setPanTiltReverseGesture(boolean reverse)
	{
		mUsePanTiltReverseGesture = reverse;
	}

	public boolean getPanTiltReverseGesture()
	{
		return mUsePanTiltReverseGesture;
	}

	public void setUsePasswordLock(boolean usePasswordLock)
	{
		mUsePasswordLock = usePasswordLock;
	}
	
	/**
	 * The theme check wins, so this returns false while the lock is hidden even if the stored flag
	 * is true; toXML writes the raw field, so the flag survives.
	 */
	public boolean getUsePasswordLock()
	{
		if(OemManager.Themes.isPasswordLockVisible() == false)
		{
			return false;
		}
		else
		{
			return mUsePasswordLock;
		}
	}
	
	public void setPassword(String password)
	{
		mPassword = password;
	}
	
	public String getPassword()
	{
		return mPassword;
	}

	/**
	 * Values are concatenated straight into the markup, and each tag name must match the resource
	 * string the handler compares against. Flags are written as "1"/"0", and the handler reads
	 * anything but "0" as true.
	 */
	public String toXML()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\"?>\n");
		sb.append("<SETTINGS>");
		sb.append("\n<VERSION>" + Integer.toString(LATEST_VERSION) + "</VERSION>\n");
		sb.append("\n<DVRNS>\n");
		sb.append("\t<DVRNS_ADDRESS>" + mDvrnsAddress + "</DVRNS_ADDRESS>\n");
		sb.append("\t<DVRNS_PORT>" + Integer.toString(mDvrnsPort) + "</DVRNS_PORT>\n");
		sb.append("\n</DVRNS>\n");
		sb.append("\n<LOCALE>\n");
		sb.append("\t<CODEPAGE>" + mCodepage + "</CODEPAGE>\n");
		sb.append("\n</LOCALE>\n");
		sb.append("\t<DISCLAIMER>" + (mIsDisclaimerShow ? "1" : "0") + "</DISCLAIMER>\n");
		sb.append("\t<NETWORK_BAD_WARNNING>" + (mIs3GNetworkWarnning ? "1" : "0") + "</NETWORK_BAD_WARNNING>\n");
		sb.append("\t<USE_PUSH_VIBRATE>"    + (mUsePushVibrate ? "1" : "0") + "</USE_PUSH_VIBRATE>\n");
		sb.append("\t<USE_PUSH_SOUND>"    + (mUsePushSound ? "1" : "0") + "</USE_PUSH_SOUND>\n");
		// The cellular-data flag goes under IS_WIFI_ONLY, and the handler maps that element back
		// to setUseCellularData, so the round trip keeps the same boolean.
		sb.append("\t<IS_WIFI_ONLY>"    + (mUseCellularData ? "1" : "0") + "</IS_WIFI_ONLY>\n");
		sb.append("\t<USE_PTZ_REVERSE_GESTURE>" + (mUsePanTiltReverseGesture ? "1" : "0") + "</USE_PTZ_REVERSE_GESTURE>\n");

		// The PUSH block is written only when push is supported, and setPushAddress ignores it
		// otherwise, so the two sides agree.
		if(OemManager.Configs.supportsPush())
		{
			sb.append("\n<PUSH>\n");
			sb.append("\t<PUSH_ADDRESS>"          + GCM.getInstance().oem().serverAddress()             + "</PUSH_ADDRESS>\n");
			sb.append("\n</PUSH>\n");
		}
		
		sb.append("\t<USE_PASSWORD_LOCK>" + (mUsePasswordLock ? "1" : "0") + "</USE_PASSWORD_LOCK>\n");
		sb.append("\t<PASSWORD>" + PasswordLock.encryptPassword(mPassword) + "</PASSWORD>\n");
		
		sb.append("\t<USE_LOW_NETWORK>" + (mUseLowNetwork ? "1" : "0") + "</USE_LOW_NETWORK>\n");
		
		sb.append("</SETTINGS>");

		return sb.toString();
	}

	public void fromXML(String xmlString)
	{
	}

	public void setOnSettingsChangeListener(OnSettingsChangeListener l)
	{
		mOnSettingsChangeListener = l;
	}

	public interface OnSettingsChangeListener
	{
		void onSettingsChange();
	}

	public static Settings get()
	{
		return s_instance;
	}

	/**
	 * On first run the seeding setters notify the listener one by one, then the file is written
	 * immediately. The next load therefore takes the parse branch.
	 */
	public void load(Context context)
	{
		if(checkSettingsFile(context) == false)
		{
			// For that OEM id no default is seeded, so the address stays "" and the port stays 0.
			if(AppInfo.oem() != Oem.OEM_ID_SIEMENS)
			{
				setDvrnsAddress(context.getString(R.string.APP_DVRNS_ADDRESS));
				// The port resource must hold decimal digits, or Integer.valueOf throws.
				Integer dvrns_port = Integer.valueOf(context.getString(R.string.APP_DVRNS_PORT));
				setDvrnsPort(dvrns_port.intValue());
			}
			
			if(AppInfo.oem() == Oem.OEM_ID_SECURIX)
				setIsDisclaimerShow(false);
			else
				setIsDisclaimerShow(true);

			int codepage = LocaleManager.findCodepageByCodes(LocaleManager.getSystemLanguage(), LocaleManager.getSystemCountry());			
			setCodepage(codepage);

			writeSettingsFile(context);
		}
		else
		{
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			// The handlers match localName, which only a namespace-aware parser fills.
			saxPF.setNamespaceAware(true);
		
			try
			{
				SAXParser saxParser = saxPF.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				SettingsXMLHandler sXMLHandler = new SettingsXMLHandler(this);
				xmlReader.setContentHandler(sXMLHandler);
				DataInputStream dis = readSettingsFile(context);
				xmlReader.parse(new InputSource(dis));
				
				// Reads the just-parsed values through get(), which is this same instance. When
				// OemManager's rule says so, it replaces the address with the resource default and
				// shows a toast. The change stays in memory until store() is called.
				if(AppInfo.oem() == Oem.OEM_ID_ATV)
				{
					int oldVersion = get().getVersion();
					String oldDvrns = get().getDvrnsAddress();
					String defaultDvrns = context.getString(R.string.APP_DVRNS_ADDRESS);
					
					if(OemManager.Configs.isOemATVDvrnsModificationForVersion107Required(oldVersion, oldDvrns, defaultDvrns))
					{
						Log.i(TAG, "oldVersion = " + oldVersion);
						Log.i(TAG, "newVersion = " + LATEST_VERSION);						
						Log.i(TAG, "oldDvrns = " + oldDvrns);
						Log.i(TAG, "defaultDvrns = " + defaultDvrns);						

						get().setDvrnsAddress(defaultDvrns);

						String log = String.format("Default DVRNS server address has been changed from %s to %s", oldDvrns, defaultDvrns);
						
						Toast.makeText(context, log, Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch(ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			catch(SAXException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
  }

	public void store(Context context)
	{
		writeSettingsFile(context);
	}

	/**
	 * Returns null when the file cannot be opened; the stream is handed to the parser.
	 */
	private DataInputStream readSettingsFile(Context context)
	{
		DataInputStream dis = null;

		try
		{
			FileInputStream fis = context.openFileInput(context.getString(R.string.SETTINGS_XML_FILE));
			dis = new DataInputStream(fis);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}

		return dis;
	}

	private void writeSettingsFile(Context context)
	{
		try
		{
			String xmlString = this.toXML();
			// getBytes uses the platform default charset, and openFileOutput with MODE_PRIVATE
			// replaces any earlier file content.
			byte[] dataBytes = xmlString.getBytes();
			FileOutputStream fos = context.openFileOutput(context.getString(R.string.SETTINGS_XML_FILE), Context.MODE_PRIVATE);
			fos.write(dataBytes);
			fos.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	private static boolean checkSettingsFile(Context context)
	{
		// Only checks that the file exists; an empty or malformed file still sends load down the
		// parse branch.
		File fileCheck = context.getFileStreamPath(context.getString(R.string.SETTINGS_XML_FILE));
		return (fileCheck != null && fileCheck.exists());
	}
}
