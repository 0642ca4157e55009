/*
 * Static helpers that mostly work through the process-wide context from AppContext. They cover
 * delayed dialog dismissal, device and package queries, market and browser intents, toasts, and
 * writing a serialized object to a private file. Most queries catch their expected failures and
 * return a fallback ("", 0 or "1") instead of throwing, so callers must treat those values as
 * unknown. The intent helpers likewise log and swallow launch failures.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.y.baselibs.ui.BaseDialogFragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * The empty tag means the fragment looked up is the one tagged with just the activity's local
     * class name.
     */
    public static void showDialog(FragmentActivity fragmentActivity) {
        showDialogWithTag(fragmentActivity, "");
    }

    /**
     * Shows nothing itself. It schedules a check 500 ms later that finds the BaseDialogFragment
     * tagged with the activity's local class name plus tag and dismisses it if it is visible;
     * otherwise it logs whether the fragment was missing or hidden. The no-argument Handler binds
     * to the calling thread's Looper, so call this from a thread that has one, such as the main
     * thread.
     */
    public static void showDialogWithTag(FragmentActivity fragmentActivity, Object tag) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // The tag object is joined by string concatenation, so tag 7 under activity "ui.Main"
            // looks up "ui.Main7". The cast throws if a fragment of another type holds that tag.
            BaseDialogFragment dialogFragment = (BaseDialogFragment) fragmentManager.findFragmentByTag(fragmentActivity.getLocalClassName() + tag);
            if (dialogFragment != null && dialogFragment.isVisible()) {
                dialogFragment.dismissSafely(fragmentActivity);
            } else {
                Logger.logError(fragmentActivity.getLocalClassName() + tag + " : " + (dialogFragment == null ? "df is null" : "df visible " + dialogFragment.isVisible()));
            }
        }, 500);
    }

    public static String getAndroidId() {
        try {
            // Any exception is printed and turned into "", so an error looks the same as an absent
            // id.
            return Settings.Secure.getString(AppContext.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns 0 when the app's own package info cannot be found.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = AppContext.getAppContext().getPackageManager().getPackageInfo(AppContext.getAppContext().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // "1" survives only when the lookup throws; a package without a versionName yields null.
        String versionName = "1";
        try {
            PackageInfo pi = AppContext.getAppContext().getPackageManager().getPackageInfo(AppContext.getAppContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getLocaleString() {
        String localeString = "";
        try {
            Locale locale;
            // From API 24 the first entry of the user's locale list is used; older versions fall
            // back to the single default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            if (locale != null) {
                // Country comes first: English in the United States gives "US-en", and a locale
                // with no country gives "-en".
                localeString = locale.getCountry() + "-" + locale.getLanguage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localeString;
    }


    public static boolean isPackageInstalled(Context ctx, String packageName) {
        boolean isInstalled = false;
        // Scans the installed packages in order and stops at the first exact, case-sensitive name
        // match. An empty or null list gives false.
        List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packageName.equals(packages.get(i).packageName)) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    public static void openMarket(Context context, String appPackage, String marketPackage) {
        try {
            // Nothing opens for an empty or null package name.
            if (TextUtils.isEmpty(appPackage)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // With a market package set, only that app may handle the intent; without one, any app
            // that handles market links can take it.
            if (!TextUtils.isEmpty(marketPackage)) {
                it.setPackage(marketPackage);
            }
            // Needed because the context passed in may not be an activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity resolves, startActivity would throw, so the browser URL is tried
            // instead. Any other exception above also falls back to that URL.
            if (it.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(it);
            } else {
                openUrl(context, "https://play.google.com/store/apps/details?id=" + appPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(context, "https://play.google.com/store/apps/details?id=" + appPackage);
        }
    }

    public static void openGooglePlayStore(Context context, String appPackage) {
        openMarket(context, appPackage, "com.android.vending");
    }

    public static void showLongToast(int resId) {
        Toast.makeText(AppContext.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(AppContext.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing for a null context, and swallows launch failures such as no app being able to
     * view the URL.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            if (context != null) {
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShortToast(int resId) {
        Toast.makeText(AppContext.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String text) {
        Toast.makeText(AppContext.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes t with Java serialization into the app-private file named key, replacing any earlier
     * file. It is synchronized on the class, so two saves never interleave. A non-Serializable t,
     * or any Error, is logged rather than thrown.
     */
    public synchronized static <T> void saveObject(Context context, String key, T t) {
        if (context == null) {
            return;
        }
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(context.getFileStreamPath(key)));
            oos.writeObject(t);
        } catch (Exception e) {
            Logger.logError("write parcel error : " + e);
        } catch (Error e) {
            Logger.logError("write parcel error : " + e);
        } finally {
            // The stream is null only if its construction failed, and then there is nothing of it
            // to close.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e1) {
                    Logger.logError("write parcel close ObjectOutputStream error : " + e1);
                }
            }
        }
    }


}
