/*
 * Generic Gson wrapper exposing the payload found under the "data" key.
 */
package com.dorberel.kit.sdk.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigResponse<T> {

  @SerializedName("data") private T data;

  public final T getData() {
    return data;
  }

}
