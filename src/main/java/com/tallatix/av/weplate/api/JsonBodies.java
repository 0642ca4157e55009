/*
 * Serializes a map with a new Gson instance into a request body typed as UTF-8 JSON.
 */
package com.tallatix.av.weplate.api;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public final class JsonBodies {
    public static RequestBody  toJsonBody(Map<String, ?> map) {
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), new Gson().toJson(map));
    }
}
