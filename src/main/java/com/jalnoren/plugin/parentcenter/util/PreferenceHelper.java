/*
 * Wraps the app's "parentcenter" SharedPreferences file in a singleton with typed getters and
 * setters, and stores arbitrary objects as Base64-encoded Java serialization. Callers get the
 * instance through getInstance, which binds the preferences before any read or write. Every public
 * method first offers the call to the PatchProxy hook and runs its own body only when no patch
 * handles it. Getters fall back to an empty string, zero or false for missing keys, and each write
 * is committed synchronously.
 */
package com.jalnoren.plugin.parentcenter.util;

import android.content.SharedPreferences;
import android.util.Base64;

import com.jalnoren.app.App;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly, so the null check in getInstance matters only if this field is reset. prefs
     * stays null until getInstance runs.
     */
    private static PreferenceHelper instance = new PreferenceHelper();
    /**
     * Shared by all methods. It is reassigned on each getInstance call to the file opened with
     * mode 0, the private mode.
     */
    private SharedPreferences prefs;

    private PreferenceHelper() {
        this.prefs = null;
    }

    public static PreferenceHelper getInstance() {
        // If a patch reports isSupported, its result replaces the singleton logic below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], PreferenceHelper.class);
        if (result.isSupported) {
            return (PreferenceHelper) result.result;
        }
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        // Reopening on every call is cheap because the framework caches the SharedPreferences
        // object for each file name.
        instance.prefs = App.get().getSharedPreferences("parentcenter", 0);
        return instance;
    }

    /**
     * A missing key yields an empty string, so callers cannot tell an absent key from a stored "".
     * Use the two-argument form with null to detect absence.
     */
    public String getString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "do(String,String)", new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.prefs.getString(key, defaultValue);
    }

    /**
     * Returns 0.0f for a missing key. If the key was stored under another type, SharedPreferences
     * throws ClassCastException.
     */
    public float getFloat(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        return this.prefs.getFloat(key, 0.0f);
    }

    public float getFloat(String key, float defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect, false, "do(String,float)", new Class[]{String.class, Float.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        return this.prefs.getFloat(key, defaultValue);
    }

    /**
     * Example: after putInt("k", 5) this returns 5, and for a key never written it returns 0.
     */
    public int getInt(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "for(String)", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.prefs.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, "do(String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.prefs.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "int(String)", new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return this.prefs.getLong(key, 0L);
    }

    /**
     * Same lookup as getLong(String), but with a caller-chosen fallback. For example, getLong("t",
     * -1L) returns -1 when "t" was never stored.
     */
    public long getLong(String key, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, "do(String,long)", new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return this.prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "new(String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The default is passed to the patch hook as a Byte of 1 or 0. The preferences call below
        // still receives the plain boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "do(String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.prefs.getBoolean(key, defaultValue);
    }

    /**
     * Each put opens its own editor and commits at once, so the write is on disk when the method
     * returns. The boolean that commit returns is ignored, so a failed write goes unreported.
     */
    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "if(String,String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "if(String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        if (PatchProxy.proxy(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, "if(String,float)", new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "if(String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "if(String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reverses putObject: it reads the stored Base64 text, decodes it with the DEFAULT flag and
     * deserializes it. Returns null when the key is absent or when deserialization throws, for
     * example if the stored class has changed or the bytes are not a serialized object.
     */
    public Object getObject(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "try(String)", new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The null default separates a missing key from a stored empty string.
        String str = this.prefs.getString(key, null);
        if (str != null) {
            byte[] decode = Base64.decode(str, 0);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
            try {
                return new ObjectInputStream(byteArrayInputStream).readObject();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The value must be Serializable. Otherwise writeObject throws, the method returns early, and
     * the key keeps its previous value.
     */
    public void putObject(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "do(String,Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
        } catch (Exception e) {
            return;
        }
        // DEFAULT Base64 output can contain line breaks. getObject decodes with the same flag,
        // which accepts them.
        editor.putString(key, new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0)));
        editor.commit();
    }

    /**
     * Removes every key in the parentcenter file, including serialized objects, in a single
     * commit.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }
}
