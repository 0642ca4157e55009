/*
 * Reads the server's envelope of code, result and msg and turns it into the declared type, an
 * ApiException or an IOException.
 */
package com.tallatix.av.weplate.api;

import android.text.TextUtils;

import app.util.Logger;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = "";
        try {
            /**
             * 解析其中的code
             */
            response = value.string();
            // A missing code reads as 0 and a missing result as empty. optString returns a nested
            // array or object as its JSON text, which Gson parses again below.
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            String result = jsonObject.optString("result");
            String resultMsg = jsonObject.optString("msg", "");

            Logger.logDebug("HttpLogInfo result  code" + code);
            Logger.logDebug("HttpLogInfo result  result " + response);

            // Examples: {"code":0} parses the whole reply into the type, {"code":0,"result":[...]}
            // parses only the array, and {"code":3,"msg":"x"} throws code=3|msg=x.
            if (code == 0 && (TextUtils.isEmpty(result) || "null".equalsIgnoreCase(result))) {
                //如果code等于0，并且没有result，也认为是解析正常
                return gson.fromJson(response, type);
            }
            //如果是服务器的错误
            if (code != 0 || TextUtils.isEmpty(result)) {
                value.close();
                throw new ApiException(code, resultMsg);
            }
            // 正常请求返回对应数据
            return gson.fromJson(result, type);
        } catch (ApiException e) {
            // The server's own error reaches the caller with its code and message.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure in reading or parsing reaches the caller as an IOException.
            throw new IOException(e);
        } finally {
            // Runs on every path, so the body is closed whether the reply parsed, failed with
            // ApiException or could not be read.
            value.close();
        }
    }
}
