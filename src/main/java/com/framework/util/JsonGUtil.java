/*
 * Converts objects to JSON text and back with a Jackson ObjectMapper created fresh on each call.
 * generate also logs every result at warn level, and any failure reaches the caller unchanged.
 */
package com.framework.util;

import com.config.Log;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonGUtil {

    public static String generate(Object obj) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        String jsonResult;
        try {
            jsonResult = mapper.writeValueAsString(obj);
        } catch (Exception e) {
            throw e;
        }
        Log.w("JsonGUtil", jsonResult);
        return jsonResult;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object parse(Class cls, String jsonStr) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        Object obj;
        try {
            obj = mapper.readValue(jsonStr, cls);
        } catch (Exception e) {
            throw e;
        }
        return obj;
    }
}
