package com.dorberel.kit.sdk.core.metrics.serialization;

import com.dorberel.kit.sdk.metrics.RetryEvent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes saved metrics as a JSON array of {retry_count, event} and reads them back with the
 * event's adapter. Null, empty or unreadable text reads as null (nothing saved).
 */
public class MetricSerializer {

  private final Gson gson = new Gson();

  public <T> String serialize(List<RetryEvent<T>> events) {
    return gson.toJson(events);
  }

  public <T> List<RetryEvent<T>> deserialize(TypeAdapter<T> adapter, String serialized) {
    if (serialized == null || serialized.isEmpty()) {
      return null;
    }
    try {
      JsonArray array = JsonParser.parseString(serialized).getAsJsonArray();
      List<RetryEvent<T>> events = new ArrayList<>(array.size());
      for (JsonElement element : array) {
        JsonObject object = element.getAsJsonObject();
        int retryCount = object.has("retry_count") ? object.get("retry_count").getAsInt() : 0;
        events.add(new RetryEvent<>(adapter.fromJsonTree(object.get("event")), retryCount));
      }
      return events;
    } catch (RuntimeException e) {
      return null;
    }
  }
}
