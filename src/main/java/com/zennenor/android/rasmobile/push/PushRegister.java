/*
 * Registers or unregisters this phone's push token for monitored devices with the push management
 * server on a background thread, then mirrors the outcome into the local repositories and tells an
 * optional listener. Callers queue devices with addDevice, which keys them by
 * PushDeviceRepository.key of MAC and address and refuses duplicates. They then call register,
 * which starts run on a new thread only when the OEM configuration supports push. REGISTRATION
 * mode handles only the first queued device in key order; SYNC sends every queued device in one
 * list.
 */
package com.zennenor.android.rasmobile.push;

import android.util.Log;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.data.PushDeviceRepository;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.redx.RPushWrapper;
import com.zennenor.android.redx.RPushDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PushRegister implements Runnable {

  private static final String TAG = PushRegister.class.getSimpleName();


  private static final boolean DEBUG_LOG = false;

  /**
   * Both callbacks run on the worker thread started by register.
   */
  public interface PushRegisterListener {
    public void onRegisterSucceeded();

    public void onRegisterFailed();
  }

  public static enum Type {
    REGISTRATION, SYNC
  }

  private Type _type;

  private PushRegisterListener _listener;

  /**
   * Copies exactly six bytes of the MAC, so a shorter array throws, and later changes to the
   * caller's array do not reach the copy.
   */
  private class ReservedDevice {
    private String _siteName;

    private String _address;

    private byte[] _mac;

    private boolean _enable;

    public ReservedDevice(String siteName, String address, byte[] mac,
        boolean enable) {
      _siteName = "";
      _address = "";
      _mac = new byte[6];
      _enable = false;

      _siteName = siteName;
      _address = address;
      System.arraycopy(mac, 0, _mac, 0, 6);
      _enable = enable;
    }

    public String siteName() {
      return _siteName;
    }

    public String address() {
      return _address;
    }

    public final byte[] mac() {
      return _mac;
    }

    public boolean enable() {
      return _enable;
    }
  };

  /**
   * Sorted by key, so firstEntry in run picks the device with the smallest key.
   */
  private TreeMap<String, ReservedDevice> _reservedDeviceMap;

  public PushRegister(Type type, PushRegisterListener listener) {
    this._reservedDeviceMap = new TreeMap<String, ReservedDevice>();
    this._type = Type.REGISTRATION;
    this._listener = null;

    this._type = type;
    this._listener = listener;
  }

  public boolean addDevice(String siteName, String address, byte[] mac,
      boolean enable) {
    // The first device queued under a key wins; later ones with the same MAC and address are
    // refused.
    final String registeredKey = PushDeviceRepository.key(mac, address);
    if (_reservedDeviceMap.containsKey(registeredKey)) {
      // already exists.
      return false;
    }

    final ReservedDevice dev = new ReservedDevice(siteName, address, mac,
        enable);
    _reservedDeviceMap.put(registeredKey, dev);

    return true;
  }

  public void addDevice(List<PushDeviceRepository.RegisteredDevice> rdevList) {
    for (PushDeviceRepository.RegisteredDevice rdev : rdevList) {
      // Devices taken from the repository are all queued as enabled.
      addDevice(rdev.firstAlias(), rdev.address(), rdev.mac(), true);
    }
  }

  public void run() {
    RPushWrapper.getInstance().setPushManageServer(
        GCM.getInstance().oem().serverAddress(),
        GCM.getInstance().oem().serverRegisterPort());

    final Map.Entry<String, ReservedDevice> entry = _reservedDeviceMap
        .firstEntry();

    boolean result = false;

    final String appId = GCM.getInstance().oem().appId();
    final String deviceId = GCM.getInstance().deviceId();

    final String deviceToken = GCM.getInstance().token(MainApp.getAppContext());

    if (_type == Type.REGISTRATION) {

      final ReservedDevice dev = entry.getValue();
      boolean willUpdate = false;

      // The server is contacted only when the repository allows the change; otherwise the step
      // counts as a success, so local state is still brought in line.
      if (true == dev.enable()) {
        if (PushDeviceRepository.get().isRegisterable(dev.address(),
            dev.mac())) {
          willUpdate = true;
        } else {
          willUpdate = false;
        }
      } else {
        if (PushDeviceRepository.get().isUnregisterable(dev.address(),
            dev.mac())) {
          willUpdate = true;
        } else {
          willUpdate = false;
        }
      }

      if (willUpdate) {

        result = RPushWrapper.getInstance().registerPushService(
            deviceId,
            deviceToken,

            dev.address(),
            dev.mac(),
            dev.enable(),
            appId);
      } else {
        result = true;
      }

      // On success the device is added to or removed from the repository, and the matching site's
      // push flag is set and saved.
      if (result) {
        if (dev.enable()) {
          PushDeviceRepository.get().add(dev.address(), dev.mac(),
              dev.siteName());
        } else {
          PushDeviceRepository.get().remove(dev.address(), dev.mac(),
              dev.siteName());
        }

        SiteInfo siteInfo = SiteInfoRepository.get().find(dev.siteName());

        if (null != siteInfo) {
          siteInfo.setPush(dev.enable());
          SiteInfoRepository.get().modify(dev.siteName(), siteInfo);
          SiteInfoRepository.get().store(MainApp.getAppContext());
        }

      }

    } else {

      // Every device is added to the repository before the server call, whatever the sync result
      // turns out to be.
      ArrayList<RPushDevice> deviceList = new ArrayList<RPushDevice>();
      ArrayList<ReservedDevice> rdevList =
          new ArrayList<ReservedDevice>(_reservedDeviceMap.values());
      for (ReservedDevice dev : rdevList) {
        RPushDevice device = new RPushDevice();
        device.set(appId, deviceId, deviceToken, dev.address(), dev.mac());
        deviceList.add(device);
        PushDeviceRepository.get().add(dev.address(), dev.mac(),
            dev.siteName());
      }

      RPushDevice[] rdevices = new RPushDevice[deviceList.size()];
      rdevices = deviceList.toArray(rdevices);
      final int syncResult = RPushWrapper.getInstance()
          .registerPushOnDeviceList(deviceId,
              deviceToken,
              appId,
              rdevices);
      Log.i(TAG, "sync result = " + syncResult);
      // Any nonzero result from the server call counts as success.
      result = (syncResult != 0);
    }

    if (null != _listener) {
      if (result) {
        _listener.onRegisterSucceeded();
      } else {
        _listener.onRegisterFailed();
      }
    }
  }

  public void register() {
    // When push is unsupported nothing runs and the listener is never called.
    if (OemManager.Configs.supportsPush()) {
      new Thread(this).start();
    }
  }

  /**
   * Each byte becomes two lowercase hex digits by prefixing "0" and keeping the last two
   * characters, e.g. {0x0A, 0xFF} gives "0" + "a" then "0" + "ff", so "0aff"; null or empty input
   * returns null.
   */
  public static String byteArrayToHex(byte[] ba) {
    if (ba == null || ba.length == 0) {
      return null;
    }

    StringBuffer sb = new StringBuffer(ba.length * 2);
    String hexNumber;
    for (int x = 0; x < ba.length; x++) {
      hexNumber = "0" + Integer.toHexString(0xff & ba[x]);

      sb.append(hexNumber.substring(hexNumber.length() - 2));
    }
    return sb.toString();
  }

}
