package com.jalnoren.aiolos.storage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Tells a whole cache line (one JSON object or array, as the managers append them) from a broken one. */
public class LineFilter {
    public boolean accept(String line) {
        if (line == null) {
            return false;
        }
        String text = line.trim();
        try {
            if (text.startsWith("{")) {
                new JSONObject(text);
                return true;
            }
            if (text.startsWith("[")) {
                new JSONArray(text);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
