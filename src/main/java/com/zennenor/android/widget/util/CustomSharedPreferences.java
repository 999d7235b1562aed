/*
 * Wraps one named SharedPreferences file for a given Context. It stores and reads the five
 * primitive-like types by checking the runtime type of the value passed in. Each call fetches the
 * preferences again in MODE_PRIVATE, so instances keep no cached data and any number of them can
 * point at the same file.
 */
package com.zennenor.android.widget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

/**
 * SharedPreference 사용을 위한 클래스.
 */
public class CustomSharedPreferences
{
    static final String TAG = "CustomSharedPreferences";
    /**
     * Because this is a compile-time false, printLogv and printLoge never log. Each log line would
     * start with the context and the file name.
     */
    static final boolean _enableLog = false;
    
    /**
     * Each instance keeps its own context and file name.
     */
    private Context _context = null;
    private String _preferenceName = null;
    
    public CustomSharedPreferences(final Context context, final String preferenceName)
    {
        _context = context;
        _preferenceName = preferenceName;
    }
    
    private void printLogv(final String logString)
    {
        if (_enableLog)
        {
            Log.v(TAG, "[" + _context + "] [" + _preferenceName + "] " + logString);
        }
    }
    
    private void printLoge(final String logString)
    {
        if (_enableLog)
        {
            Log.e(TAG, "[" + _context + "] [" + _preferenceName + "] " + logString);
        }
    }
    
    /**
     * The runtime type of object picks the editor method. A null object or an unsupported type,
     * such as Double, returns false and writes nothing. On success, commit writes synchronously,
     * and the method returns true whatever boolean commit itself returns.
     */
    public <T> boolean put(final String key, final T object)
    {
        SharedPreferences pref = _context.getSharedPreferences(_preferenceName, Context.MODE_PRIVATE);
        if (pref != null)
        {
            Editor editor = pref.edit();
            
            if (editor  != null)
            {
                if (object instanceof String) 
                {
                    editor.putString(key, (String)object);
                }
                else if (object instanceof Integer)
                {
                    editor.putInt(key, (Integer)object);
                }
                else if (object instanceof Boolean)
                {
                    editor.putBoolean(key, (Boolean)object);
                }
                else if (object instanceof Float)
                {
                    editor.putFloat(key, (Float)object);
                }
                else if (object instanceof Long)
                {
                    editor.putLong(key, (Long)object);
                }
                else
                {
                    return false;
                }
                
                editor.commit();
            }
            else
            {
                printLoge("put > editor is null");
                return false;
            }
        }
        else
        {
            printLoge("put > pref is null");
            return false;
        }
        
        return true;
    }

    /**
     * The runtime type of defaultValue picks the getter, so getValue(key, 0) reads an int. A null
     * default matches no branch and returns null without reading anything. If the stored value has
     * a different type than the default, the SharedPreferences getter throws ClassCastException.
     */
    public <T> T getValue(final String key, final T defaultValue)
    {
        T result = defaultValue;
        SharedPreferences pref = _context.getSharedPreferences(_preferenceName, Context.MODE_PRIVATE);
        
        if (pref != null)
        {
            if (defaultValue instanceof String) 
            {
                result = (T)pref.getString(key, (String)defaultValue);
            }
            else if (defaultValue instanceof Integer) 
            {
                result = (T)Integer.valueOf(pref.getInt(key, (Integer)defaultValue));
            }
            else if (defaultValue instanceof Boolean) 
            {
                result = (T)Boolean.valueOf(pref.getBoolean(key, (Boolean)defaultValue));
            }
            else if (defaultValue instanceof Float) 
            {
                result = (T)Float.valueOf(pref.getFloat(key, (Float)defaultValue));
            }
            else if (defaultValue instanceof Long) 
            {
                result = (T)Long.valueOf(pref.getLong(key, (Long)defaultValue));
            }
        }
        
        return result;
    }

    /**
     * Clears every key in this named file in one synchronous commit.
     */
    public void removePreference()
    {
        printLogv("removePreference");
        final SharedPreferences pref = _context.getSharedPreferences(_preferenceName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }
}
