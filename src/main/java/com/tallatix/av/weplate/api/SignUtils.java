/*
 * Builds the request signature from seven device and time values in a fixed order, then encrypts
 * it with the public key from RsaKeyHelper.
 */
package com.tallatix.av.weplate.api;

import app.util.Logger;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.util2.RsaKeyHelper;

import java.util.Map;

public class SignUtils {

    public static String sign( Map<String, String> params) {
        // Null or empty input gives null, and the shown callers then send no "sign" key.
        if (params == null || params.size() == 0) {
            return null;
        }
        String aid = params.get("aid");
        String osVersion = params.get("osVersion");
        String deviceName = params.get("deviceName");
        String brand = params.get("brand");
        String resolution = params.get("resolution");
        String versionName = params.get("versionName");
        String timestamp = params.get("timestamp");

        StringBuilder sb = new StringBuilder();
        // Order: aid, osVersion, deviceName, brand, resolution, versionName, timestamp. A missing
        // key appends the text "null", so {aid:"a", timestamp:"5"} with nothing else gives
        // "anullnullnullnullnull5".
        sb.append(aid).append(osVersion).append(deviceName).append(brand).append(resolution).append(versionName).append(timestamp);
        String source = sb.toString();
        Logger.logDebug("okhttp sign source:" + source);

        // encrypt the source with the public key; on failure the plain source is returned
        String signature = source;
        try {
            signature = RsaKeyHelper.encryptWithPublicKey(source,
                    RsaKeyHelper.parsePublicKey(RsaKeyHelper.readPublicKeyText(App.getInstance())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebug("okhttp sign encrypt:" + signature);

        return signature;
    }
}
