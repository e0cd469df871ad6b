/*
 * Boots the application under Robolectric and checks its class. Checks that its static context is
 * the running application and that the start counter reads 1 after one start. Then asks the
 * package manager which activity answers this package's launcher intent and expects exactly one,
 * MainActivity.
 */
package com.selvitia.feihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.selvitia.feihua.logo.OurygoApplication;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationStartsAndLauncherOpensMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OurygoApplication);
        assertEquals(RuntimeEnvironment.getApplication(), OurygoApplication.getContext());
        // Robolectric builds a fresh application for each test, so exactly one start has been
        // counted.
        assertEquals(1, SharedPreferenceUtil.getAppStartTimes());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.selvitia.feihua");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
    }
}
