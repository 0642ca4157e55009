/*
 * Gson model of response data; nests AppConfig under key "config".
 */
package com.dorberel.kit.sdk.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigData {

  @SerializedName("config") AppConfig config;

}
