/*
 * Supplies ad-control settings, navigation shortcuts and template categories. Each getter reads
 * PrefCache and builds a built-in default only when the cache returns null. The write methods fill
 * the same keys the getters read: updateAdControlInfo stores server JSON under "adControlInfo",
 * saveNavigationCategories filters and stores under "navigationCategory", and
 * refreshTemplateCategories fetches from the API and stores under "templateCategory". Defaults are
 * rebuilt on every call and are never written back to the cache.
 */
package com.tallatix.av.weplate.util2;

import android.text.TextUtils;

import app.util.Logger;
import app.util.PrefCache;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.api.ApiCalls;
import com.tallatix.av.weplate.api.ApiObserver;
import com.tallatix.av.weplate.bean.AdControlInfo;
import com.tallatix.av.weplate.bean.NavigationCategory;
import com.tallatix.av.weplate.bean.TemplateClassBean;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brimerex.video.editor.mvmaker.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收配置，优先接收配置，没有接收到就使用默认配置
 */

public class ConfigRepository {

    /**
     * Only a null from PrefCache falls back to the default, so any stored AdControlInfo wins even
     * if its fields are sparse.
     */
    public static AdControlInfo getAdControlInfo() {
        Type type = new TypeToken<AdControlInfo>() {
        }.getType();
        AdControlInfo adControlInfo = PrefCache.get("adControlInfo", type);
        if (null == adControlInfo) {
            adControlInfo = defaultAdControlInfo();
        }
        return adControlInfo;
    }

    /**
     * The inline // note after adType is tolerated because Gson's fromJson(String) reads
     * leniently; a strict parser would reject this text.
     */
    private static AdControlInfo defaultAdControlInfo() {
        String json = "{\n" +
                "    \"clickableAds\": {\n" +
                "        \"auto\": true,\n" +
                "        \"clickLimit\": 3,\n" +
                "        \"adType\": \"Interstitial-Splash,Native,Banner\"//该字段仅作为备注使用\n" +
                "    },\n" +
                "    \"open\": {\n" +
                "        \"showInterval\": 18000,\n" +
                "        \"auto\": true,\n" +
                "        \"showLimit\": 3\n" +
                "    },\n" +
                "    \"reward\": {\n" +
                "        \"auto\": true,\n" +
                "        \"rewardLimit\": 10\n" +
                "    }\n" +
                "}";
        Type type = new TypeToken<AdControlInfo>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Their target plus targetDesc keys are "103", "100801" and "100802", which
     * saveNavigationCategories uses to decide which server entries to keep; "801" and "802" match
     * the DailyNew and Hot typeIds in defaultTemplateCategories.
     */
    private static List<NavigationCategory> defaultNavigationCategories() {

        List<NavigationCategory> list = new ArrayList<>();
        NavigationCategory category1 = new NavigationCategory();
        category1.setId(15);
        // Defaults point at bundled drawables, while server entries are expected to carry an image
        // URL that saveNavigationCategories preloads.
        category1.setImgId(R.drawable.icon_top_my_work);
        category1.setTarget(103);
        category1.setTargetDesc("");
        list.add(category1);

        NavigationCategory category2 = new NavigationCategory();
        category2.setId(17);
        category2.setImgId(R.drawable.icon_top_new);
        category2.setTarget(100);
        category2.setTargetDesc("801");
        list.add(category2);

        NavigationCategory category3 = new NavigationCategory();
        category3.setId(21);
        category3.setImgId(R.drawable.icon_top_hot);
        category3.setTarget(100);
        category3.setTargetDesc("802");
        list.add(category3);

        return list;
    }

    /**
     * Gson returns the nine entries in array order. The weights descend from 121 to 94, with For
     * You and Holiday both at 98.
     */
    private static List<TemplateClassBean> defaultTemplateCategories() {

        String json = "[\n" +
                "        {\n" +
                "            \"typeId\": 810,\n" +
                "            \"name\": \"ALL\",\n" +
                "            \"weight\": 121,\n" +
                "            \"showType\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 801,\n" +
                "            \"name\": \"DailyNew\",\n" +
                "            \"weight\": 100,\n" +
                "            \"showType\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 802,\n" +
                "            \"name\": \"Hot\",\n" +
                "            \"weight\": 99,\n" +
                "            \"showType\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 803,\n" +
                "            \"name\": \"For You\",\n" +
                "            \"weight\": 98,\n" +
                "            \"showType\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 808,\n" +
                "            \"name\": \"Holiday\",\n" +
                "            \"weight\": 98,\n" +
                "            \"showType\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 804,\n" +
                "            \"name\": \"Beat\",\n" +
                "            \"weight\": 97,\n" +
                "            \"showType\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 805,\n" +
                "            \"name\": \"Cool\",\n" +
                "            \"weight\": 96,\n" +
                "            \"showType\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 806,\n" +
                "            \"name\": \"Rhythmic\",\n" +
                "            \"weight\": 95,\n" +
                "            \"showType\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"typeId\": 807,\n" +
                "            \"name\": \"Love\",\n" +
                "            \"weight\": 94,\n" +
                "            \"showType\": 2\n" +
                "        }\n" +
                "    ]";

        Type type = new TypeToken<List<TemplateClassBean>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static List<NavigationCategory> getNavigationCategories() {
        // The anonymous TypeToken keeps the element type NavigationCategory, which a plain
        // List.class would lose to erasure.
        Type type = new TypeToken<List<NavigationCategory>>() {
        }.getType();
        List<NavigationCategory> navigationCategories = PrefCache.get("navigationCategory", type);
        // An empty cached list is not null, so it is returned as is instead of the defaults.
        if (navigationCategories == null) {
            navigationCategories = defaultNavigationCategories();
        }
        return navigationCategories;
    }

    public static List<TemplateClassBean> getTemplateCategories() {
        Type type = new TypeToken<List<TemplateClassBean>>() {
        }.getType();
        List<TemplateClassBean> templateCategory = PrefCache.get("templateCategory", type);
        // Like the navigation getter, only null triggers the default; a cached empty list stays
        // empty.
        if (templateCategory == null) {
            templateCategory = defaultTemplateCategories();
        }
        return templateCategory;
    }

    public static void updateAdControlInfo(String json) {
        // Null or empty input leaves the cached settings untouched.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Text that is not a JSON object, such as an array, throws and returns in the catch;
            // an object without "clickableAds" is also ignored, so only payloads with that key
            // replace the cache.
            if (!jsonObject.has("clickableAds")) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Type type = new TypeToken<AdControlInfo>() {
        }.getType();
        // The same text is parsed again, now by Gson into the typed bean that PrefCache stores.
        AdControlInfo adControlInfo = new Gson().fromJson(json, type);
        PrefCache.put("adControlInfo", adControlInfo);
        Logger.logDebug("updateAdControlInfo : " + adControlInfo.toString());
    }

    /**
     * Keeps only the new categories whose key matches one of the built-in defaults and stores them
     * in input order.
     */
    public static void saveNavigationCategories(List<NavigationCategory> navigationCategories) {
        List<NavigationCategory> list = new ArrayList<>();
        for (NavigationCategory newCategory : navigationCategories) {
            for (NavigationCategory oldCategory : defaultNavigationCategories()) {
                // The key is target and targetDesc joined as text; for example target 100 with
                // desc "801" gives "100801", which matches the DailyNew default. Because the
                // default keys are distinct, each input entry is added at most once.
                if ((oldCategory.getTarget() + oldCategory.getTargetDesc()).equals((newCategory.getTarget() + newCategory.getTargetDesc()))) {
                    list.add(newCategory);

                    // Warms Glide's cache for the entry's imgUrl so the shortcut icon is ready
                    // when shown.
                    Glide.with(App.getInstance()).load(newCategory.getImgUrl()).preload();
                }
            }
        }
        // If nothing matches, an empty list is stored, and getNavigationCategories then returns it
        // instead of the defaults.
        PrefCache.put("navigationCategory", list);
    }

    public static void refreshTemplateCategories() {
        // The timestamp is written before the request, so it records the attempt even when the
        // call fails.
        PrefCache.put("templateCategoryUpdateTime", System.currentTimeMillis());
        ApiCalls.getVideoTypes(new ApiObserver<List<TemplateClassBean>>(null) {
            @Override
            protected void onSuccess(List<TemplateClassBean> templateClassBeans) {
                super.onSuccess(templateClassBeans);
                // The list is stored only on success; a failed call keeps the previous cache or
                // the built-in defaults.
                PrefCache.put("templateCategory", templateClassBeans);
            }
        });
    }
}
