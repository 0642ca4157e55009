/*
 * Gson model holding the optional sample rate; null when the key is absent.
 */
package com.dorberel.kit.sdk.config;

import com.google.gson.annotations.SerializedName;

public final class SkateConfig {

  @SerializedName("sampleRate") Double sampleRate;

}
