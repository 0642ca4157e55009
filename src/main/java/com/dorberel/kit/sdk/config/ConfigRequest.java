package com.dorberel.kit.sdk.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Gson writes this as the POST body of ConfigService.fetchConfig, with the query under the key
 * "query" and its variables under "variables".
 */
public final class ConfigRequest implements Serializable {

  /**
   * Represents the GraphQL Request as a string.
   */
  @SerializedName("query") private final String query;

  @SerializedName("variables") @Nullable private final Map<String, Object> variables;

  public ConfigRequest(@NonNull String query, @Nullable Map<String, Object> variables) {
    this.query = query;
    this.variables = variables;
  }

}
