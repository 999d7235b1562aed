/*
 * Fills in missing MAC addresses and push-support flags for saved sites by scanning each one over
 * the network, then re-syncs push registration. resolve() starts a worker thread that waits for
 * MainApp's library, collects non-demo sites lacking a valid MAC, shows a progress dialog on the
 * UI thread, and scans the sites one at a time. It then registers push devices, dismisses the
 * dialog and unregisters the post message. Each scan ends in onScanFinished, which posts
 * POST_SITEINFO_SCANNER_FINISHED. onPostMessage then updates the site and removes it from
 * _invalidMacSites, the change the worker waits for. Most state is static and shared by all
 * instances.
 */
package com.zennenor.android.rasmobile.activity.site;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.activity.MessageBaseActivity;
import com.zennenor.android.rasmobile.activity.delegate.MessageBaseInterface;
import com.zennenor.android.rasmobile.data.PushDeviceRepository;
import com.zennenor.android.rasmobile.data.ScannerRepository;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.push.PushRegister;
import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.redx.scanner.RScanner;
import com.zennenor.android.redx.scanner.RScannerListener;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;
import java.util.List;

public class SiteMacAddressResolver extends Thread 
	implements MessageBaseInterface, RScannerListener {
	private static final boolean DEBUG_LOG = false;
	@SuppressWarnings("unused")
	private static final String TAG = SiteMacAddressResolver.class.getName();
	
	// handler
	public static Handler _resolverHandler = new Handler() {			
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	
	public static final int POST_SITEINFO_SCANNER_FINISHED = 0x110003; 
	
	/**
	 * Per-scan record: siteName picks the SiteInfo to update, and key is the site address used to
	 * look up the scanned device in the repository.
	 */
	private class ScannerResult {
		public String siteName = "";
		public String key = "";
		public RScanInfo scanInfo = new RScanInfo();
		public RDeviceInfo deviceInfo = null;  
	}
	
	/**
	 * Static and never reset here, so resolve() runs its job at most once per process, however
	 * many resolvers are created.
	 */
	private static boolean _executed = false;
	private static ProgressDialog _progressDialog = null;	
	private static ScannerResult _scannerResult = null;
	/**
	 * Names of sites still awaiting a MAC. The worker scans from the end of the list, the
	 * scan-finished handler removes entries, and the shrinking size is the worker's signal to move
	 * on. It is touched from the worker thread, the message handler and the dialog key listener.
	 */
	private static ArrayList<String> _invalidMacSites = new ArrayList<String>(); 
	private static List<PushDeviceRepository.RegisteredDevice> _pushregisteredDevices = null;
	/**
	 * Set when the user backs out of the dialog during a scan; both worker loops check it to stop.
	 */
	private static boolean _stopRequested = false;
	
	private MessageBaseActivity _owner = null;	
	private RScanner _scanner = null;
	private ScannerRepository _scannerRepository = null;
	
	/**
	 * Starts this thread at once at minimum priority; the resolving work only begins when
	 * resolve() is called.
	 */
	public SiteMacAddressResolver(MessageBaseActivity owner) {
		_owner = owner;		
		setPriority(Thread.MIN_PRIORITY);
		start();
	}

	@Override
	public void run() {
		super.run();
		
		// Prepares and runs a Looper, so this thread stays alive processing messages until its
		// looper is quit.
		Looper.prepare();
		Looper.loop();
	}
	
	// message handling
	@Override
	public void initializePostMap() {
		// Registers POST_SITEINFO_SCANNER_FINISHED with the owner activity; finalizePostMap
		// removes it again.
		_owner.registerPostMessageId(POST_SITEINFO_SCANNER_FINISHED);
	}

	public void finalizePostMap() {
		_owner.unregisterPostMessageId(POST_SITEINFO_SCANNER_FINISHED);
	}

	@Override
	public void onPostMessage(int postId, Bundle bundle) {
		if(postId == POST_SITEINFO_SCANNER_FINISHED) {
			// A missing bundle counts as reason 0, the only reason that may update the site.
			int reason = 0;
			if(bundle != null) {
				reason = bundle.getInt("SITEINFO_REASON");				
			}
						
			if(reason == 0) {
				// A cancelled scan only hides the dialog and leaves the site's stored values
				// unchanged.
				if(_scanner.isCanceled()) {
					hideProgressDialog();
				} else {
					// The repository was filled by onDeviceScanned during the scan; the lookup
					// uses the address stored as the key.
					_scannerResult.deviceInfo 
						= _scannerRepository.find(_scannerResult.key);
	
					if(_scannerResult.deviceInfo != null) {
						SiteInfo info = SiteInfoRepository.get().find(_scannerResult.siteName);
						info.setMac(_scannerResult.deviceInfo.macAddress());
						info.setSupportPush(_scannerResult.deviceInfo.pushSupport());
					}
				}
			}

			// Removed on every path through this method, including a non-zero reason or a cancel,
			// so the worker's wait loop sees the size drop. Example: with [A, B, C] the worker
			// scans C at size 3; removing C makes the size 2, and it moves on to B.
			_invalidMacSites.remove(_scannerResult.siteName);
		}
	}

	public void showProgressDialog(
			final String progressingText, 
			final String cancelingText	) {
		// At most one dialog exists: a call while one is held does nothing, and none is created if
		// the owner activity is finishing.
		if(_progressDialog == null) {
			if(_owner.isFinishing() == false) {
				_progressDialog = new ProgressDialog(_owner);
				_progressDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean rv = false;
						// Back is consumed only during an active scan. It cancels the scanner,
						// switches to the cancelling text, and sets the stop flag and clears the
						// site list so both worker loops end. Otherwise it returns false and the
						// key is handled normally.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							// the scanner is only created once a MAC address scan has started
							if(_scanner != null && _scanner.isScanning()) {
								_scanner.doCancel();

								_progressDialog.setMessage(cancelingText);
								rv = true;
								_stopRequested = true;
								_invalidMacSites.clear();
							}
						}
						return rv;
					}
				});		
				// Outside taps do not close the dialog.
				_progressDialog.setCanceledOnTouchOutside(false);
				_progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {	
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});	
				_progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				_progressDialog.setMessage(progressingText);
				_progressDialog.show();
			}
		}
	}
	
	public void hideProgressDialog() {
		if(_progressDialog != null) {
			_progressDialog.dismiss();
			// Cleared so that a later showProgressDialog can create a new dialog.
			_progressDialog = null;
		}
	}
	
	public void resolve() {
		// Only the first call on any instance proceeds; later calls return at once.
		if(_executed == false) {
			_executed = true;
		} else {
			return;
		}
		
		Runnable job = new Runnable() {
			public void run() {
				boolean jobMacAddressRequired = true;
				
				// Polls every 50ms until MainApp reports its library loaded; an interrupt is
				// printed and polling continues.
				while(!MainApp.isLibraryLoaded()) {
					try {
						Thread.yield();
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				Runnable jobInit = new Runnable() {
					public void run() {
						showProgressDialog(
							_owner.getString(R.string.RS_UPDATING_CONFIGURATIONS), 
							_owner.getString(R.string.RS_UPDATING_CONFIGURATIONS_STOPPED));
					}
				};
				
				final Runnable jobMacAddress = new Runnable() {
					public void run() {
						try {							
							_scanner = new RScanner();
							_scanner.setListener(SiteMacAddressResolver.this);
							_scannerRepository = ScannerRepository.createMintScannerRepository();
							
							// Start mac address scan						
							while(!_invalidMacSites.isEmpty() && _stopRequested == false) {
								int size = _invalidMacSites.size();
								String key = _invalidMacSites.get(size - 1);
								SiteInfo info = SiteInfoRepository.get().find(key);
								// Sites using DVRNS scan with type 1, and direct addresses scan
								// with type 0.
								int scanType = info.useDvrns() ? 1 : 0;
								int port = info.watchPort();
								String address = info.address();
								
								_scannerResult = new ScannerResult();
								_scannerResult.siteName = info.siteName();
								_scannerResult.key = address;
								_scannerResult.scanInfo.set(scanType, address, port);
								_scannerResult.deviceInfo 
									= _scannerRepository.find(_scannerResult.key);
								
								// The DVRNS server from Settings is set again before each scan.
								final String dvrnsAddress = Settings.get().getDvrnsAddress();
								final int dvrnsPort = Settings.get().getDvrnsPort();	
								try {
									RCore.getInstance().setDvrnsServer(dvrnsAddress, dvrnsPort);
									_scanner.doScan(_scannerResult.scanInfo);
								} catch(Exception e) {
									Log.w(TAG, e.toString());
									_invalidMacSites.remove(key);
								}
								
								// wait until the scan result removes this site from the list
								while(_invalidMacSites.size() == size
											&& _stopRequested == false) {
									Thread.sleep(50);
								}
							}
						} catch (Exception e) {
							Log.w(TAG, e.toString());							
						}
					}
				};
				
				final Runnable jobPushRegister = new Runnable() {
					public void run() {
						PushRegister register = 
								new PushRegister(PushRegister.Type.SYNC, null);
						// Uses the registered-device list captured before scanning started.
						register.addDevice(_pushregisteredDevices);
						register.register();				
					}
				};
								
				Runnable jobFinal = new Runnable() {
					public void run() {
						hideProgressDialog();						
						finalizePostMap();
					}
				};
				
				// Rebuilt from the sorted site list; demo sites and sites whose MAC is already
				// valid are skipped.
				_invalidMacSites.clear();
				List<SiteInfo> list = SiteInfoRepository.get().getSortedList();
				for(SiteInfo it: list) {
					if(it.isMacValid() == false
						&& it.isDemoSite() == false) {
						_invalidMacSites.add(it.siteName());
					}
				}
				
				_pushregisteredDevices = 
						PushDeviceRepository.get().registeredDevices();
				jobMacAddressRequired = !_invalidMacSites.isEmpty() ? true : false;
				
				// The UI steps are skipped while the owner is finishing, but scanning and push
				// registration still run.
				if(_owner.isFinishing() == false) {
					Log.v(TAG, "jobInit");
					_owner.runOnUiThread(jobInit);
				}							
				
				// With no site to scan, the post message is unregistered here on the worker
				// thread; otherwise jobFinal does it on the UI thread, and only if the owner is
				// not finishing by then.
				if(jobMacAddressRequired) {
					// Called directly, so scanning and its sleeps run on this worker thread, not
					// on the UI thread.
					jobMacAddress.run();
				} else {
					finalizePostMap();
				}
				
				jobPushRegister.run();
				
				if(_owner.isFinishing() == false) {
					Log.v(TAG, "jobFinal");
					_owner.runOnUiThread(jobFinal);	
				}
			}
		};
		
		final Thread t = new Thread(job);
		t.start();
	}

	@Override
	public Handler getMessageHandler() {
		// Messages go through the owner activity's handler, not through this thread's Looper.
		return _owner.getMessageHandler();
	}

	@Override
	public void onDeviceAuthenticated(boolean authenticated, RDeviceInfo device) {
	}

	@Override
	public void onDeviceScanned(int scannerType, RDeviceInfo device) {
		// Stores every device the scanner reports, so that onPostMessage can look it up by address
		// once the scan finishes.
		_scannerRepository.add(device);
	}

	@Override
	public void onScanFinished(int scannerType, int reason) {
		// Cleared so that the next site's doScan scans instead of cancelling.
		_scanner.clearScanning();
		// The reason travels under SITEINFO_REASON and is read back in onPostMessage.
		Bundle bundle = new Bundle();
		bundle.putInt("SITEINFO_REASON", reason);
		MessageBaseActivity.postMessage(POST_SITEINFO_SCANNER_FINISHED, bundle);
	}

	@Override
	public void onScanProgress(int scannerType, int percent) {
	}
	
}
