/*
 * Checks that excludeNativeApps drops an app that has a native id and keeps one whose id is
 * ConnectIqApp.UNKNOWN_ID.
 */
package com.garmin.health;

import static org.junit.Assert.assertEquals;

import com.garmin.proto.generated.GDIConnectIQInstalledApps.AppType;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/** Built-in apps carry a native id; store apps do not. */
public class ConnectIqAppUtilTest {
    @Test
    public void excludeNativeAppsKeepsOnlyStoreApps() {
        // The two apps differ only in UUID, name and native id (7 against UNKNOWN_ID). The
        // surviving app's name therefore shows which one was kept.
        ConnectIqApp builtIn = new ConnectIqApp(ConnectIqAppUtil.uuidToBytes(new UUID(1L, 1L)),
                "Built-in", 1, 100, false, 7, AppType.WATCH_APP);
        ConnectIqApp store = new ConnectIqApp(ConnectIqAppUtil.uuidToBytes(new UUID(2L, 2L)),
                "Store", 1, 100, false, ConnectIqApp.UNKNOWN_ID, AppType.WATCH_APP);

        List<ConnectIqApp> kept = ConnectIqAppUtil.excludeNativeApps(Arrays.asList(builtIn, store));

        assertEquals(1, kept.size());
        assertEquals("Store", kept.get(0).getName());
    }
}
