package com.tallatix.av.weplate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.PrefCache;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalServer;

/**
 * Starts the app as a phone would: the real Application, then the launcher activity, and prints
 * what its screen shows: the home feed fetched from the local template server (stubs/server). Run with {@code mvn -q test-compile exec:exec@app} or {@code mvn -q test -Dtest=AppMain}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {

    public static void main(String[] args) throws Exception {
        // The local template server; the app's base URL setting points at it.
        System.out.println("template server at " + LocalServer.ensureStarted());
        System.exit(new JUnitCore().run(AppMain.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The app fetches its template categories from the server as it starts; wait for them, as a
        // splash screen would, so the home screen shows them.
        for (int i = 0; i < 100 && PrefCache.get("templateCategory", "").isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("app=" + app.getClass().getName() + " launched " + cls.getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
