/*
 * Map of query variables, prefilled with the kit version under "kitVersion".
 */
package com.dorberel.kit.sdk.config;

import java.util.HashMap;

final class QueryVariables extends HashMap<String, Object> {

  QueryVariables(SkateConfigManager manager) {
    this.put("kitVersion", "1.6.7");
  }

}
