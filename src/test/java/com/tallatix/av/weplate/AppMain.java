package com.tallatix.av.weplate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.PrefCache;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalServer;

/**
 * Starts the app as a phone would: the real Application, then the launcher activity and the screen
 * it hands on to, and prints what that screen shows: the home feed fetched from the local template server (stubs/server). Run with {@code mvn -q test-compile exec:exec@app} or {@code mvn -q test -Dtest=AppMain}.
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
        // The app fetches its template categories from the server as it starts; wait for them, so
        // the home screen shows them.
        for (int i = 0; i < 100 && PrefCache.get("templateCategory", "").isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Activity activity = start(intent);
        System.out.println("app=" + app.getClass().getName() + " launched " + activity.getClass().getName());
        // The launcher screen hands on to the screen it starts (Home) and closes.
        while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(intent);
            System.out.println("then " + activity.getClass().getName());
        }
        print(activity.getWindow().getDecorView(), "");
    }

    /** Starts the intent's activity and lets five seconds of the app's time run. */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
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
