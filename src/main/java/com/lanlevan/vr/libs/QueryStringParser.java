package com.lanlevan.vr.libs;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Query String 参数，如 "id=12&type=3"
 */
public class QueryStringParser {

    private final Map<String, String> params = new HashMap<>();

    public QueryStringParser(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair starting with "=" is skipped, and a name without "=" maps to "". A later
            // duplicate replaces an earlier one: "a=1&a=2" gives "2".
            if (eq > 0) {
                // Uri.decode does not turn "+" into a space.
                params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            } else if (pair.length() > 0) {
                params.put(Uri.decode(pair), "");
            }
        }
    }

    /** 没有该参数返回null */
    public String get(String name) {
        return params.get(name);
    }
}
