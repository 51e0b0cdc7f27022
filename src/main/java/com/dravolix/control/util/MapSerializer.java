/*
 * Renders a string map as the text of one JSON object using org.json.
 */
package com.dravolix.control.util;

import org.json.JSONObject;

import java.util.Map;

public class MapSerializer {
    public static String serialize(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
