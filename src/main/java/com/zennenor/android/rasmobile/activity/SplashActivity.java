/*
 * Serves as the launch screen. It shows an optional branded splash built in code, then works out
 * how the app was started: from a setup file or attachment, from a link in the app's own URI
 * scheme, or normally. A background thread then waits and opens SiteListActivity with a START_TYPE
 * extra plus the matching data, and finishes this screen. onCreate sets the static _splashActivity
 * and _info before the thread starts, because the thread and splashLayout both read them.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.util.Base64;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity
{
	/**
	 * These values are sent to SiteListActivity as the "START_TYPE" extra, so the receiver knows
	 * which extra or repository entry to look at.
	 */
	public static final int START_TYPE_NORMAL = 0;
	public static final int START_TYPE_EXPORT = 1;
	public static final int START_TYPE_URI = 2;
	
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = SplashActivity.class.getSimpleName();
	
	protected static final boolean ACTIVE = true;
	/**
	 * This is the minimum splash time in milliseconds. The wait loop polls in 100 ms steps, so it
	 * runs at least 30 times.
	 */
	protected static final int SPLASH_TIME = 3000; //3 sec
	
	/**
	 * Set in onCreate and used by the splash thread as the Context for the next screen's Intent.
	 */
	protected static SplashActivity _splashActivity = null;
	protected static OemManager.SplashInfo _info = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		BaseActivity.RunningActivity.terminateAll();// Fatal Finish All Running Activity
		
		_splashActivity = this;
		// Must be created before setRequestedOrientation and splashLayout, which both read _info.
		_info = OemManager.SplashInfo.createSplashInfo();
		
		setRequestedOrientation(_info.allowOrientationType);
		setContentView(splashLayout());

		int startType = START_TYPE_NORMAL;
		String filepath = "";
		SiteInfo siteinfo = null;
		Bundle extras = null;
		
		Intent intent = this.getIntent();

		// Runs before getSiteInfoFromGivenUri because that method clears the intent's data once it
		// builds a SiteInfo. The export check skips URIs in the app's own scheme, so the two
		// results don't overlap.
		filepath = getExportFilePathFromIntent(intent);
		siteinfo = getSiteInfoFromGivenUri(intent);

		// 인텐트의 값확인
		extras = intent.getExtras();

		// A file path takes priority over a site link. With neither, the start type stays
		// START_TYPE_NORMAL.
		if(filepath.length() > 0) // 파일인 경우
		{
			startType = START_TYPE_EXPORT;
		}
		else if(siteinfo != null) // Uri 스키마에 의한 경우
		{
			startType = START_TYPE_URI;
		}

		// Final copies are needed because the anonymous Thread below captures them.
		final int finalStartType = startType;
		final String finalfilepath = filepath;
		final SiteInfo finalsiteinfo = siteinfo;
		final Bundle finalExtras = extras;
		
		// Thread put
		Thread splashTread = new Thread()
		{
			@Override
			public void run() 
			{
				try 
				{
					if(_info.hasSplash == true)
					{
						int waited = 0;
	
						// Both conditions must hold before leaving the loop. For example, if the
						// library loads at 1 s the loop exits at 3000 ms; if it loads at 5 s the
						// loop exits about 5000 ms in. With no splash the loop is skipped
						// entirely, even if the library is not yet loaded.
						while (waited < SPLASH_TIME || MainApp.isLibraryLoaded() == false) 
						{
							Thread.yield();
							sleep(100);
							waited += 100;
						}
					}
				} 
				catch (Exception e) {
				} 
				finally 
				{
					// This runs in finally, so the next screen is still opened when the wait ends
					// early through an exception.
					Intent intent = new Intent(_splashActivity, SiteListActivity.class);
					intent.setAction(Intent.ACTION_MAIN);
	                intent.addCategory(Intent.CATEGORY_LAUNCHER);
					
					intent.putExtra("START_TYPE", finalStartType);
					
				    switch (finalStartType) 
				    {
					    case START_TYPE_EXPORT:
					    	intent.putExtra("EXPORT_SETUP_PATH", finalfilepath);
					    	break;
					    case START_TYPE_URI:
					    	// A site link adds no extra. The parsed SiteInfo is handed over as a
					    	// temporary entry in SiteInfoRepository instead.
					    	SiteInfoRepository.get().addTemporarySiteInfo(finalsiteinfo);
					    	break;
					    // A normal start forwards the original launch extras unchanged.
					    default:
					        // 여기가 일반 실행
					    	if(finalExtras != null)
					    		intent.putExtras(finalExtras);
					        break;
				    }
				    
					startActivity(intent);
					// Finishing removes the splash from the back stack, so Back from the site list
					// does not return here.
					finish();
				}
			}
		};

		splashTread.start();
	}	

	/**
	 * Back is ignored so the splash can't be closed before the thread opens the next screen.
	 */
	@Override
	public void onBackPressed()
	{
	    /* Override Back Key for Not Working */
	}
	
	/**
	 * Builds a full-screen RelativeLayout. With a splash it gets the background colour, a centred
	 * image at imageWidth by imageHeight when the resource id is positive, and optional text
	 * centred at the bottom. Without a splash the layout is only a transparent background.
	 */
	private RelativeLayout splashLayout()
	{
		RelativeLayout.LayoutParams rparams;
		RelativeLayout rlayout;

		rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		rlayout = new RelativeLayout(this);
		rlayout.setLayoutParams(rparams);
		
		if(_info.hasSplash == true)
		{
			rlayout.setBackgroundColor(_info.backgroundColor);
			
			if(_info.imageResourceId > 0)
			{
				ImageView img = new ImageView(this);
				img.setImageResource(_info.imageResourceId);
				
				rparams = new RelativeLayout.LayoutParams(_info.imageWidth, _info.imageHeight);
				rparams.addRule(RelativeLayout.CENTER_IN_PARENT);

				rlayout.addView(img, rparams);
			}
			
			if(_info.textVisible == true)
			{
				TextView txt = new TextView(this);
				
				txt.setText(_info.textResourceId);
				txt.setTextColor(_info.textColor);
				txt.setTypeface(MintFont.getFont(0));
				txt.setBackgroundColor(Color.TRANSPARENT);
				
				Resources r = this.getResources();
				DisplayMetrics m = r.getDisplayMetrics();
				
				rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The 10 dp bottom margin is converted to pixels; for example, density 2.0 gives
				// 20 px.
				rparams.setMargins(0, 0, 0, (int)(10 * m.density));

				rlayout.addView(txt, rparams);
			}
		}
		else
		{
			rlayout.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return rlayout;
	}  

	/**
	 * Returns a local path to a setup file, or "" when there is none. A content-scheme URI or an
	 * application/octet-stream type is copied to Setup.<export extension> in external storage, and
	 * that path is returned. Any other URI outside the app's scheme returns uri.getPath() as is.
	 */
	private String getExportFilePathFromIntent(Intent intent)
	{
		String filepath = "";
		
		// 기타 앱에서 인텐트를 이용하여 첨부파일을 전달하는 경우 이곳을 처리하도록 한다.   
		if(intent != null)
		{
			boolean isAttachment = false;
			Uri uri = intent.getData();
			if(uri != null) 
			{
				if(intent.getScheme() != null && intent.getScheme().compareTo("content") == 0)
					isAttachment = true;
				else if(intent.getType() != null && intent.getType().compareTo("application/octet-stream") == 0)
				{
					isAttachment = true;
				}

				if(isAttachment == true) // Attachment
				{
					try 
					{
						InputStream attachment = getContentResolver().openInputStream(uri); 
						if (attachment == null)
						{
							Log.e("getExportFilePathFromIntent", "cannot access attachment"); 
						}
						else
						{
							filepath = Environment.getExternalStorageDirectory().getPath() + "/Setup."+OemManager.Configs.getExportFileExtension();
							FileOutputStream tmp 
								= new FileOutputStream(filepath);
							
							byte buffer[] = new byte[1024]; 
							int read;
			
							// Copies in 1 KB chunks. The loop stops when read returns -1 at end of
							// stream, and also on a 0 result.
							while ((read = attachment.read(buffer)) > 0) 
								tmp.write(buffer, 0, read);
							
							tmp.close(); 
							attachment.close();
						}
					}
					catch (FileNotFoundException e) 
					{
						e.printStackTrace();
		
						// Resetting to "" makes onCreate fall back to another start type instead
						// of passing a partial file.
						filepath = "";
					}
					catch (IOException e) 
					{
						e.printStackTrace();
						
						filepath = "";
					}
				} 
				else if (!OemManager.Configs.getUriScheme().equals(uri.getScheme())) // a file; a link of this app is read by getSiteInfoFromGivenUri
				{
					filepath = uri.getPath(); // example : /document/external_SD:3523761/My_IWatchedit/Setup/Setup.iwset
				}
			}
		}
		
		return filepath;
	}

	/**
	 * Turns a link in the app's URI scheme into a SiteInfo. It returns null when there is no
	 * intent, no data, an empty scheme on either side, or a different scheme.
	 */
	private SiteInfo getSiteInfoFromGivenUri(Intent intent)
	{
		SiteInfo siteinfo = null; 
		
		if(intent == null) 
			return siteinfo;
		
		Uri uri = intent.getData();
		if(uri == null)
			return siteinfo;
		
		String oemScheme = OemManager.Configs.getUriScheme();
		String scheme = uri.getScheme();
		
		// An empty configured scheme turns link handling off completely.
		if(scheme == null || scheme.length() == 0 || oemScheme.length() == 0)
			return siteinfo;

		if(oemScheme.compareTo(scheme) != 0)
			return siteinfo;
		
		// example : scheme://host&trackID=1&basic_auth=<base64 of userID:Password>
		String host = uri.getHost(); // 만일 IP 주소로 접속하는 경우 여기에 주소가 들어있음, 
		String path = uri.getPath();
		int port = uri.getPort();
		String siteName = "";
		int  trackID = 0;
		String encrypt_auth = "";
		boolean isUseEncryptAuth = false;

		// Strips one leading slash; for example, "/name=abc&trackID=2" becomes
		// "name=abc&trackID=2".
		if(1 < path.length() && '/' == path.charAt(0))
			path = path.substring(1);

		String[] paths = path.split("&"); // =로 변수명 구별하므로,, =를 구분자로 이름을 확인해야함

		for(int i=0; i < paths.length; i++)
		{
			String pathItem = paths[i];

			// Keys are matched by prefix, and the value starts one character past the key,
			// skipping the '='. For example, "trackID=3".substring(8) gives "3".
			String valueName = "name";
			
			// name
			if(pathItem.length() > valueName.length() && valueName.equals(pathItem.substring(0,valueName.length())))
				siteName = pathItem.substring(valueName.length()+1);
			// trackID
			valueName = "trackID";
			if(pathItem.length() > valueName.length() && valueName.equals(pathItem.substring(0,valueName.length())))
			{
				try
				{
					// A non-numeric value leaves trackID at 0.
					trackID = Integer.parseInt(pathItem.substring(valueName.length()+1),10);
				}
				catch(NumberFormatException e)
				{
				}
			}
			// encrypt_auth or basic_auth
			valueName = "encrypt_auth";			
			// encrypt_auth marks the password as encrypted, while basic_auth fills the same
			// variable without that flag. If several items match, the last one wins.
			if(pathItem.length() > valueName.length() && valueName.equals(pathItem.substring(0,valueName.length())))
			{
				encrypt_auth = pathItem.substring(valueName.length()+1);
				isUseEncryptAuth = true;
			}
			else
			{
				valueName = "basic_auth";			
				if(pathItem.length() > valueName.length() && valueName.equals(pathItem.substring(0,valueName.length())))
					encrypt_auth = pathItem.substring(valueName.length()+1);
			}
		}
		
		// encrypt_auth를 복호화한다
		// 복호화 -> encrypt_auth(base64 string) -> base64Decode(byte) -> userID:Password 형식
		
		// naive method for coding principle
		byte[] dst = new byte[encrypt_auth.length()];// disired result length
		// dst is sized to the encoded length, which is enough because decoded Base64 is always
		// shorter. The returned count trims it to the real byte length.
		int dstLength = Base64.base64Decode(dst, encrypt_auth.getBytes());// apply size at dst and decode
		byte[] forStringArray = new byte[dstLength];// align buffer
		System.arraycopy(dst, 0, forStringArray, 0, dstLength);// copy buffer
		String authdecoded = new String(forStringArray);
		
		// "user:pass" splits into user and pass. With no colon, the password stays "". With no
		// auth at all, the split yields one empty string, so userid is "".
		String [] auths = authdecoded.split(":");
		String userid = "";
		String password = "";
		
		if(1 <= auths.length)
			userid = auths[0];
		if(2 <= auths.length)
			password = auths[1];
		
		siteinfo = new SiteInfo();

		// Without a name the link is a direct address using host and port; Uri.getPort gives -1
		// when the link has no port. With a name, the site is marked DVRNS and addressed by that
		// name, with no port set.
		if(siteName.length() == 0) 
		{
			siteinfo.setDvrns(false);
			siteinfo.setAddress(host);
			siteinfo.setWatchPort(port);
			siteinfo.setSiteName(host);
		}
		else
		{
			siteinfo.setDvrns(true);
			siteinfo.setAddress(siteName);
			siteinfo.setSiteName(siteName);
		}

		siteinfo.setUserId(userid);
		siteinfo.setPassword(password);
		siteinfo.setPasswordEncrypted(isUseEncryptAuth);
		// The link's trackID is 1-based and is stored 0-based, so a link without trackID stores
		// -1.
		siteinfo.setFirstShowingCmaeraId(trackID-1);
		siteinfo.setUnity(false);

		// Clears the data so a later read of this intent no longer sees the link.
		getIntent().setData(null);

		return siteinfo;
	}
}
