/*
 * Gson model for the "config" object, holding its skateConfig section.
 */
package com.dorberel.kit.sdk.config;

import com.google.gson.annotations.SerializedName;

public final class AppConfig {

  @SerializedName("skateConfig") SkateConfig skateConfig;

}
