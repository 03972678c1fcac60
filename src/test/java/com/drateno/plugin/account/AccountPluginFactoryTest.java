package com.drateno.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.testing.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountPluginFactoryTest {

    @Test
    public void shippedAccountCodeLoadsNoPluginAndItsLoginIsRefused() {
        // The app start has already run initAccountPlugin with the shipped configuration.
        Activity main = SdkTestSupport.launch();
        assertEquals("QQ", Yodo1PropertiesUtils.getInstance().getBasicConfigValue("account_code"));
        assertTrue(AccountPluginFactory.getInstance().getAllPlugins().isEmpty());
        assertFalse(Yodo1AccountHelper.getInstance().login(main, false, LoginType.QQ, ""));
    }
}
