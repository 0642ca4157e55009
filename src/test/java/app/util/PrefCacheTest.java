/*
 * Checks that PrefCache.get returns the very default object passed in when nothing has been stored
 * under the key.
 */
package app.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefCacheTest {
    static class Settings {
        boolean tipShown;
    }

    @Test
    public void anObjectDefaultComesBackForAKeyNeverStored() {
        Settings defaults = new Settings();

        // assertSame checks identity, so a copy of the defaults would fail here.
        assertSame(defaults, PrefCache.get("settings", defaults));
    }
}
