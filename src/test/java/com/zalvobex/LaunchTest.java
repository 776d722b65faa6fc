/*
 * Checks that the launcher intent resolves to the login screen with its phone field shown, and
 * that a Home screen has three tabs and the expected centre title; AppRun.settle after each test
 * lets replies still in flight land before the next test's set-up.
 */
package com.zalvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.zalvobex.activity.HomeActivity;
import com.zalvobex.activity.LoginActivity;
import com.zalvobex.xukang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }

    @Test
    public void launcherShowsLoginAndHomeHasThreeTabs() throws Exception {
        Activity first = AppRun.launch();
        assertTrue(first instanceof LoginActivity);
        assertTrue(first.findViewById(R.id.tv_login_phone).isShown());

        // Home is built directly rather than through login, so this check covers only the tabs and
        // the title text, not anything loaded after sign-in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("关联患者", ((TextView) home.findViewById(R.id.tv_home_center)).getText().toString());
    }
}
