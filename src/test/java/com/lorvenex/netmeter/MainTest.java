package com.lorvenex.netmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void opensWithPermissionAndStartsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(main.popupSwitch.isChecked());
        assertEquals(View.GONE, main.permissionDescription.getVisibility());
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(NetMeter_service.class.getName(), started.getComponent().getClassName());
    }
}
