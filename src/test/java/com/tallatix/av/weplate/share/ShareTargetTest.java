package com.tallatix.av.weplate.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.tallatix.av.weplate.AppStart;
import com.tallatix.av.weplate.utils.ads.AdAppOpenManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetTest {

    /**
     * The content URI the provider is expected to give for work.mp4 under the "exports" root;
     * every target here except FacebookShareTarget must pass exactly this URI.
     */
    private static final String EXPORT_URI = "content://com.brimerex.video.editor.mvmaker.fileprovider/exports/work.mp4";

    /**
     * Set one second before the test instance is built; records written during this test have
     * lastModified at or after it, so older records are filtered out.
     */
    private final long start = System.currentTimeMillis() - 1000;
    private Application app;
    private Activity activity;
    private File video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots per authority in a static cache, which would hold an earlier
        // test's folders.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(app.getExternalCacheDir(), "MV Maker");
        dir.mkdirs();
        video = new File(dir, "work.mp4");
        // The video is 1024 zero bytes; the too-long test gives it a duration through
        // ShadowMediaMetadataRetriever rather than through its content.
        Files.write(video.toPath(), new byte[1024]);
    }

    @After
    public void tearDown() {
        // Leaves no test's application in the Facebook SDK's static fields.
        ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", Boolean.FALSE);
    }

    /** An app of this package that takes a shared video. */
    public static void install(String pkg) throws Exception {
        // The activity is added only if absent, so calling install twice for one package does not
        // duplicate it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName share = new ComponentName(pkg, pkg + ".ShareActivity");
        pm.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        pm.addIntentFilterForActivity(share, filter);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void instagramAndYoutubeGetTheVideoThroughTheFileProvider() throws Exception {
        // Both targets run in one test: each installs its own package, and its chooser is consumed
        // before the next target shares.
        for (ShareTarget target : new ShareTarget[]{new InstagramShareTarget(activity), new YoutubeShareTarget(activity)}) {
            install(target.getTargetPackage());
            target.shareFile(video, "#MVmaker");

            // These targets wrap the send intent in a chooser, and the actual send intent is read
            // from its EXTRA_INTENT.
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(target.getTargetPackage(), send.getPackage());
            assertEquals(Uri.parse(EXPORT_URI), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void missingAppOpensTheStoreAndStillShares() throws Exception {
        // App's start-up runs first: with the store present it would bind the ad id service, which this host lacks.
        AppStart.await();
        // Registers a store activity that answers VIEW intents with the market scheme, so the
        // missing-app branch has something to start.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, details);
        // Snapshot of the static counter; the share must raise it by exactly one.
        int noDisplayCount = AdAppOpenManager.noDisplayCount;

        new SnapchatShareTarget(activity).shareFile(video, "#MVmaker");

        assertEquals(noDisplayCount + 1, AdAppOpenManager.noDisplayCount);
        // Started last, the share comes out first.
        assertEquals("com.snapchat.android", nextStarted().getPackage());
        // The second started activity is the store's details page for the missing package.
        assertEquals("market://details?id=com.snapchat.android", String.valueOf(nextStarted().getData()));
    }

    @Test
    public void tiktokGetsTheVideoThroughItsOpenSdk() throws Exception {
        // TikTokShareTarget must send a plain ACTION_SEND straight to the package, with no chooser
        // around it.
        install("com.zhiliaoapp.musically");

        new TikTokShareTarget(activity).shareFile(video, "#MVmaker");

        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.zhiliaoapp.musically", send.getPackage());
        assertEquals(Uri.parse(EXPORT_URI), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void snapchatGetsTheVideoThroughTheCreativeKitWhichPostsItsMetrics() throws Exception {
        install("com.snapchat.android");

        new SnapchatShareTarget(activity).shareFile(video, "#MVmaker");

        Intent send = nextStarted();
        assertEquals("com.snapchat.android", send.getPackage());
        assertEquals(Uri.parse(EXPORT_URI), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Unlike the chooser targets, this one carries the caption as EXTRA_TEXT.
        assertEquals("#MVmaker", send.getStringExtra(Intent.EXTRA_TEXT));

        // Going to the background (the visible activity stops) flushes the kit's metric batch to
        // the local server, which also got the kit's config query.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // The folder of the local server's records; the loop below polls it up to 100 times at 50
        // ms, about 5 s.
        File records = stubs.server.LocalServer.recordsDir();
        String posted = null;
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(50);
            for (File record : records.listFiles((dir, name) -> name.startsWith("metrics_v1_sdk_metrics_operational"))) {
                String body = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
                // A record counts only if it mentions creative_share_preview and was modified
                // since start, so records from earlier tests are skipped.
                if (body.contains("creative_share_preview") && record.lastModified() >= start) posted = body;
            }
        }
        assertTrue(posted != null);
        // The config query file must also have been written during this test.
        assertTrue(new File(records, "kit-config-queries.jsonl").lastModified() >= start);
        // the query, with its kitVersion, got the server's sample rate
        SharedPreferences kit = app.getSharedPreferences("com.dorberel.kit.sdk", Context.MODE_PRIVATE);
        String sampleRate = "com.dorberel.kit.sdk.core.config.skateSampleRate";
        // Polls up to about 5 s for the kit to store the sample rate; 0.5 is the value the server
        // must have returned.
        for (int i = 0; i < 100 && !kit.contains(sampleRate); i++) Thread.sleep(50);
        assertEquals(0.5f, kit.getFloat(sampleRate, 0f), 0f);
    }

    @Test
    public void snapchatRefusesATooLongVideoWithAToast() throws Exception {
        install("com.snapchat.android");
        // 61000 ms is one second past the 60-second limit named in the toast.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");

        new SnapchatShareTarget(activity).shareFile(video, "#MVmaker");

        // No intent at all is started, not even a chooser.
        assertNull(nextStarted());
        assertEquals("Video length must be 60 seconds or less", ShadowToast.getTextOfLatestToast());
    }

    /** The Facebook app as the SDK finds it: the protocol versions its platform provider answers. */
    public static class FacebookPlatformProvider extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with the same one-column cursor of three protocol versions,
            // whatever the URI, projection or selection.
            MatrixCursor versions = new MatrixCursor(new String[]{"version"});
            for (int version : new int[]{20141028, 20160327, 20170417}) versions.addRow(new Object[]{version});
            return versions;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void facebookGetsTheVideoThroughTheShareDialog() throws Exception {
        // Robolectric creates manifest providers on first use, a device at start; the SDK starts
        // afresh with this test's application.
        tearDown();
        // Acquiring a client makes Robolectric create the init provider now, so the SDK
        // initializes with this test's application after tearDown has reset it.
        app.getContentResolver().acquireContentProviderClient("com.brimerex.video.editor.mvmaker.FacebookInitProvider").close();
        ProviderInfo platform = new ProviderInfo();
        platform.authority = "com.facebook.katana.provider.PlatformProvider";
        platform.packageName = "com.facebook.katana";
        platform.name = FacebookPlatformProvider.class.getName();
        // The provider must be both listed in the package manager, so a lookup by authority finds
        // it, and instantiated, so its queries reach FacebookPlatformProvider.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(platform);
        Robolectric.setupContentProvider(FacebookPlatformProvider.class, platform.authority);
        ComponentName platformActivity = new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(platformActivity);
        // An activity in the same package answering PLATFORM_ACTIVITY intents; the started call
        // intent is expected to go to that package.
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(platformActivity, filter);
        // The SDK's signature check of the Facebook app passes for a debuggable app on an emulator.
        ShadowBuild.setBrand("generic");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;

        new FacebookShareTarget(activity).shareFile(video, "#MVmaker");

        Intent call = nextStarted();
        assertEquals("com.facebook.katana", call.getPackage());
        Bundle args = call.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        // The video reaches the dialog as a URI from the SDK's own content provider, not as the
        // FileProvider URI the other targets pass.
        assertTrue(args.getString("VIDEO").startsWith("content://com.facebook.app.FacebookContentProvider0/"));
    }
}
