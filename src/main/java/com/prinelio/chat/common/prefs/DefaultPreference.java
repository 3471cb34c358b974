/*
 * Stores values in the application's default SharedPreferences, and stores Serializable objects
 * there as Base64 text of their Java serialization. storeComplexDataInPreference writes that text
 * through setPreferences. getComplexDataInPreference reads it back through getPreferences and
 * reverses both steps, so the two must use the same key.
 */
package com.prinelio.chat.common.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.prinelio.chat.MyApplication;
import com.prinelio.chat.tool.LogBox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class DefaultPreference {

	private static String TAG = "PreferenceBox";

	/**
	 * 取得保存在default preferences中的数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static Object getPreferences(String key, Object defValue) {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
			Object obj = sp.getAll().get(key);
			// Unlike ConfigPreference, an absent key returns defValue unchanged, keeping its type
			// and allowing null.
			return obj == null ? defValue : obj;
		} catch (Exception e) {
			LogBox.w(TAG, "null exception!");
			return 0;
		}
	}

	/**
	 * 保存数据到default preferences中
	 * 
	 * @param key
	 * @param value
	 */
	public static void setPreferences(String key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else {
			LogBox.e(TAG, "Unexpected type:" + key + "=" + value);
		}
		editor.apply();
	}

	/**
	 * 取得保存在default preferences中的所有数据 key与value是一一对应的
	 * 
	 * @return
	 */
	public static Map<String, ?> getPreferences() {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
			return sp.getAll();
		} catch (Exception e) {
			LogBox.w(TAG, "null exception!");
			// On failure this returns null rather than an empty map, so callers must check.
			return null;
		}
	}

	public static void removePreferences(String key) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
		editor.remove(key);
		editor.apply();
	}




	/**
	 * 保存复杂数据类到SharePreferences
	 * 
	 * @param key
	 * @param o
	 */
	public static void storeComplexDataInPreference(String key, Object o) {
		ByteArrayOutputStream baos;
		ObjectOutputStream oos;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			// The object must be Serializable; otherwise writeObject throws, the error is printed
			// and nothing is stored.
			oos.writeObject(o);
			// Base64 turns the bytes into ASCII text, since String is the only type setPreferences
			// accepts that can hold them.
			setPreferences(key, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
			baos.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 从SharePreferences中取出复杂数据类
	 * 
	 * @param key
	 * @return
	 */
	public static Object getComplexDataInPreference(String key) {
		Object o = null;
		// The cast sits outside the try, so the key must hold a String or be absent.
		String s = (String) getPreferences(key, "");
		// 如果密钥对中不存在该Key 则返回一个空String
		if (s.length() != 0) {
			try {
				byte[] base64 = Base64.decode(s.getBytes(), Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64);
				ObjectInputStream ois = new ObjectInputStream(bais);
				// Bad Base64, a changed class or any other failure is printed and leaves o null.
				o = ois.readObject();
				ois.close();
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
		// Null means the key was absent, held an empty string, or could not be read back.
		return o;
	}


}
