/*
 * Checks that the fixed numbers in ResourceIds and StringIds name the same resources as the
 * generated R class. It compares entry names where it can and resolved values otherwise.
 */
package com.tallatix.av.weplate;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.app.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedNumbersResolveToTheirNamedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("bg_app", res.getResourceEntryName(ResourceIds.bg_app));
        // The colour is compared by value, resolved through ContextCompat from the R id, so both
        // ids must reach the same colour.
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.bg_app), res.getColor(ResourceIds.bg_app));
        assertEquals(res.getString(R.string.app_name), res.getString(StringIds.app_name));
        assertEquals("template_broken", res.getResourceEntryName(StringIds.template_broken));
    }
}
