/*
 * Works as a screen-less router: it reads the type and content extras from its launching intent,
 * opens the screen chosen by type and then closes itself. For type 101 it may first refresh the
 * template categories held by ConfigRepository and set AppConfig.reloadTemplateCategories. This
 * happens when the last update is more than a day old, or when the message names a category id
 * that is not stored locally.
 */
package com.tallatix.av.weplate.utils.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PrefCache;

import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.ui.activity.BillingActivity;
import com.tallatix.av.weplate.ui.activity.DetailPortraitActivity;
import com.tallatix.av.weplate.ui.activity.WebViewActivity;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.tallatix.av.weplate.analytics.EventTracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoutingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // A missing type gives 0, which matches no case, so the activity only finishes.
        int type = intent.getIntExtra("type", 0);
        String content = intent.getStringExtra("content");
        try {
            routeByType(type, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after routing returns or after a JSONException, so the router closes once the
        // target screen is launched or routing fails on bad content.
        finish();
    }

    /* 轉導時，若判定有需要，更新template category */
    public void routeByType(int type, String content) throws JSONException {
        switch (type) {
            case 101:
                // open a template detail page
                JSONObject json = new JSONObject(content);
                long resId = json.optLong("resId");
                // 24*60*60*1000 is one day in milliseconds; with no stored update time, the
                // default 0 makes the elapsed time exceed it and forces a refresh.
                if ((System.currentTimeMillis() - PrefCache.get("templateCategoryUpdateTime", 0L).longValue()) > 24*60*60*1000) {
                    EventTracker.track("Home", "CategoryRefreshByTimeout", "");
                    ConfigRepository.refreshTemplateCategories();
                    AppConfig.reloadTemplateCategories = true;
                }
                else if (json.has("typeId") && json.optJSONArray("typeId") != null) {
                    boolean needUpdate = false;
                    JSONArray ids = json.optJSONArray("typeId");
                    List<TemplateClassBean> local = ConfigRepository.getTemplateCategories();
                    // Stops at the first requested id that is not stored locally, e.g. typeId [3,
                    // 7] with only category 3 stored triggers one refresh, while an empty array
                    // triggers none. A non-integer entry throws JSONException, and the detail page
                    // is then skipped.
                    for (int i = 0; i < ids.length(); i++) {
                        int id = ids.getInt(i);

                        boolean found = false;
                        for (TemplateClassBean bean : local) {
                            if (bean.typeId == id) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            needUpdate = true;
                            break;
                        }
                    }

                    if (needUpdate) {
                        ConfigRepository.refreshTemplateCategories();
                        AppConfig.reloadTemplateCategories = true;
                    }
                }

                // The detail page opens on every path that reaches here, whether or not a refresh
                // ran.
                DetailPortraitActivity.start(this, resId);
                return;
            case 102:
                // open a web page
                WebViewActivity.start(this, new JSONObject(content).getString("title"), new JSONObject(content).getString("webUrl"));
                return;
            case 103:
                BillingActivity.startBillingActivity(this);
                return;
            // Unknown types open nothing.
            default:
        }
    }
}
