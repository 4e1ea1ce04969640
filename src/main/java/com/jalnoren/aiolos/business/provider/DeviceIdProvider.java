package com.jalnoren.aiolos.business.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The device id shared by the maker's apps on one device, read from their ContentProvider
 * (content://com.jalnoren.aiolos.deviceid/id, first column of the first row). "" when no such provider answers.
 */
public class DeviceIdProvider {
    private static final Uri URI = Uri.parse("content://com.jalnoren.aiolos.deviceid/id");

    public static String getDeviceId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(0);
                return id == null ? "" : id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
