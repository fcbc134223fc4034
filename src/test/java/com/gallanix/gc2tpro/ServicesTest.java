package com.gallanix.gc2tpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void startRunsTheLicenceCheckWhichRefuses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.gallanix.gc2tpro").signatures = new Signature[]{new Signature("0a0b")};
        Services service = Robolectric.buildService(Services.class).create().get();
        Notification notification = null;
        for (int i = 0; i < 100 && notification == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf(service).getLastForegroundNotification();
        }
        assertEquals("Authentication with Google Play failed...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(service.licensed);
        assertEquals(null, service.injector);
    }
}
