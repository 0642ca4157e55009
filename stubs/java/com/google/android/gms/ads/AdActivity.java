/*
 * Stand-in for the Google Mobile Ads SDK 19.x: the activity the SDK shows full-screen ads in. The
 * stand-in ads show nothing, so it is never started; the app names it only to exclude it.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
