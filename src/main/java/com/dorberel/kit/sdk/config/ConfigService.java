/*
 * Retrofit API that posts a ConfigRequest body and returns the parsed config response.
 */
package com.dorberel.kit.sdk.config;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigService {

  @POST("/v1/config")
  Call<ConfigResponse<ConfigData>> fetchConfig(@Body ConfigRequest body);

}
