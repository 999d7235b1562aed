/*
 * Wraps an intent-based push registration protocol. Nested classes hold the action and extra names
 * and parse registration replies and push events, and a process-wide singleton sends registration
 * requests and keeps the token and device id. startup must run first with a non-null Oem: it fixes
 * the OEM settings once, reads the device id and sends the first register intent. Later startup
 * calls do nothing. register takes its sender id from oem(), which stays null until startup
 * succeeds. The token lives in the app's own SharedPreferences under one key, and the mutable
 * fields are read and written under the instance lock.
 */
package com.zennenor.android.rasmobile.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.zennenor.android.rasmobile.Oem;

import org.json.JSONException;
import org.json.JSONObject;

public class GCM {

    /**
     * Outgoing registration request: the action plus two extras, one identifying the calling app
     * and one giving the sender id.
     */
    public static class REGISTER { public static final String ACTION = "com.google.android.c2dm.intent.REGISTER"; 
      /** The platform's push service; Android 5+ refuses a service intent with no package. */
      public static final String SERVICE_PACKAGE = "com.google.android.gsf";
      public static class EXTRA {
        public static final String SENDER = "sender";
        public static final String APP = "app";
      }    
    }

    /**
     * Reply to a registration request; parse copies the three extras as given, so a value the
     * intent lacks ends up null rather than the empty default.
     */
    public static class REGISTRATION { public static final String ACTION = "com.google.android.c2dm.intent.REGISTRATION"; 
      public static class EXTRA {
        public static final String REGISTRATION_ID = "registration_id";
        public static final String UNREGISTERED = "unregistered";
        public static final String ERROR = "error";
        public static class ERROR_REASON {
          public static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
        }
      }
      public String registration_id = "";
      public String error = "";
      public String unregistered = "";
      private REGISTRATION() {
      }
      /**
       * Returns null when there is no intent or it has no extras; otherwise returns a filled
       * instance.
       */
      public static REGISTRATION parse(Intent intent) {
        REGISTRATION val = null;
        if(intent!=null && intent.getExtras()!=null) {
          val = new REGISTRATION(); 
          val.registration_id = intent.getStringExtra(EXTRA.REGISTRATION_ID);
          val.error           = intent.getStringExtra(EXTRA.ERROR);
          val.unregistered    = intent.getStringExtra(EXTRA.UNREGISTERED);
        }
        return val;
      }
    }

    /**
     * One push event; ordering uses only the time string compared lexically, so two events with
     * the same time compare as 0 even when equals is false.
     */
    public static class RECEIVE implements Comparable<RECEIVE> { public static final String ACTION = "com.google.android.c2dm.intent.RECEIVE"; 
      public static class EXTRA {
        public static final String EVENT_TYPE = "eventType";
        public static final String DEVICE_ADDRESS = "deviceAddress";
        public static final String EVENT_LABEL = "eventLabel";
        public static final String TIME = "time";
        public static final String EVENT_CHANNEL = "eventCh";
      }
      public String eventType = "";
      public String address = "";
      public String channel = "";
      public String label = "";
      public String time = "";
      
      private RECEIVE() {
      }
      
      /**
       * Like REGISTRATION.parse: null for a missing intent or extras, and each missing extra
       * becomes null.
       */
      public static RECEIVE parse(Intent intent) {
        RECEIVE val = null;
        if(intent!=null && intent.getExtras()!=null) {
          val = new RECEIVE(); 
          val.eventType = intent.getStringExtra(EXTRA.EVENT_TYPE);
          val.address   = intent.getStringExtra(EXTRA.DEVICE_ADDRESS);
          val.label     = intent.getStringExtra(EXTRA.EVENT_LABEL);
          val.time      = intent.getStringExtra(EXTRA.TIME);
          val.channel   = intent.getStringExtra(EXTRA.EVENT_CHANNEL);
        }
        return val;
      }

      /**
       * Keys are read in order and a missing key throws, which is caught here. If eventType is
       * missing it stays empty and the result is null; if only deviceAddress is missing, eventType
       * is kept and the other fields stay empty, so a partial event is returned.
       */
      public static RECEIVE parse(String jsonString) {
        RECEIVE val = new RECEIVE();
        try {
          JSONObject jsonReader = new JSONObject(jsonString);
          val.eventType = jsonReader.getString(EXTRA.EVENT_TYPE);
          val.address   = jsonReader.getString(EXTRA.DEVICE_ADDRESS);
          val.label     = jsonReader.getString(EXTRA.EVENT_LABEL);
          val.time      = jsonReader.getString(EXTRA.TIME);
          val.channel   = jsonReader.getString(EXTRA.EVENT_CHANNEL);
        } catch (JSONException e) {
          e.printStackTrace();
          Log.e(RECEIVE.class.getSimpleName(), jsonString);
          Log.e(RECEIVE.class.getSimpleName(), e.toString());
        }
        if(val.eventType==null || val.eventType.isEmpty()) val = null;
        return val;
      }
      
      /**
       * Writes the same five keys parse(String) reads, so a fully populated event survives a
       * toJSON then parse round trip.
       */
      public String toJSON() {
        JSONObject json = new JSONObject();
        try {
          json.put(EXTRA.EVENT_TYPE, eventType);
          json.put(EXTRA.DEVICE_ADDRESS, address);
          json.put(EXTRA.EVENT_LABEL, label);
          json.put(EXTRA.TIME, time);
          json.put(EXTRA.EVENT_CHANNEL, channel);
        } catch(Exception e) {
          e.printStackTrace();
          Log.e(RECEIVE.class.getSimpleName(), e.toString());
        }
        return json.toString();
      }
      
      @Override
      public boolean equals(Object o) {
          // A null argument falls back to Object.equals, which returns false; otherwise all five
          // fields must match exactly.
          RECEIVE rhs = (RECEIVE)o;
          return (rhs!=null)? (
                  eventType.compareTo(rhs.eventType)==0 && 
                  address.compareTo(rhs.address)==0 &&
                  channel.compareTo(rhs.channel)==0 && 
                  label.compareTo(rhs.label)==0 &&
                  time.compareTo(rhs.time)==0
                ) : super.equals(o);
      }
      
      @Override
      public int compareTo(RECEIVE another) {
          return time.compareTo(another.time);
      }
    }
    
    public static class RECONNECT { public static final String ACTION = ".RECONNECT"; }
    
    private static final boolean USE_JSONOBJ = true;
    /**
     * SharedPreferences key holding the most recent registration token.
     */
    private static final String PUSH_REGISTRATION_KEY = "PUSH_REGISTRATION_KEY";
    
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GCM s_instance = null;
    
    public static GCM getInstance() { 
        if(s_instance==null) {
            s_instance = new GCM();
        }
        return s_instance;
    }
    
    /**
     * The lock is the instance itself, so each synchronized(LOCK) block acts like a synchronized
     * method on this object.
     */
    private final GCM LOCK = this;
    private String _deviceId = "";
    private PushConst.PushOem _oem = null;
    
    private GCM() { 
    }
    
    public void startup(Context context, Oem oem) {
        // Built outside the lock and dropped if startup has already taken effect.
        PushConst.PushOem pushoem = new PushConst.PushOemEditable(oem);
        synchronized(LOCK) {
            // Only the first call with a non-null Oem takes effect; later calls leave the OEM and
            // device id unchanged and send no request.
            if(_oem==null && oem!=null) {
                _oem = pushoem;
                updateDeviceId(context);
                
                Intent i = new Intent(REGISTER.ACTION);
                i.setPackage(REGISTER.SERVICE_PACKAGE);
                // The broadcast PendingIntent identifies this app to the registration service;
                // recent Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE on a
                // PendingIntent.
                i.putExtra(REGISTER.EXTRA.APP, PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                i.putExtra(REGISTER.EXTRA.SENDER, oem().googleApiProjectKey());
                context.startService(i);
            }            
        }
    }

    /**
     * Sends the same request as startup, but without the one-time guard, so each call sends a new
     * registration.
     */
    public void register(Context context) {
        synchronized(LOCK) {
            Intent i = new Intent(REGISTER.ACTION);
            i.setPackage(REGISTER.SERVICE_PACKAGE);
            i.putExtra(REGISTER.EXTRA.APP, PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            i.putExtra(REGISTER.EXTRA.SENDER, oem().googleApiProjectKey());
            context.startService(i);
        }
    }

    public void updateDeviceId(Context context) {
        synchronized(LOCK) {
            _deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
    
    /**
     * Stores the new token and returns the previous one, which is empty when none was stored, so a
     * caller can detect a change; commit writes synchronously.
     */
    public String updateToken(Context context, String token) {
        synchronized(LOCK) {
            final SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0);
            final String old = pref.getString(PUSH_REGISTRATION_KEY, "");
            pref.edit().putString(PUSH_REGISTRATION_KEY, token).commit();
            return old;
        }
    }
    
    public PushConst.PushOem oem() {
        synchronized(LOCK) {
            return _oem;
        }
    }

    /**
     * Reads the key that updateToken writes; returns an empty string before any token is stored.
     */
    public final String token(Context context) { 
        synchronized(LOCK) {
            final SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0);
            final String token = pref.getString(PUSH_REGISTRATION_KEY, "");
            return token;
        }
    }

    /**
     * Empty until startup or updateDeviceId has run.
     */
    public final String deviceId() { 
        synchronized(LOCK) {
            return _deviceId;
        }
    }

}
