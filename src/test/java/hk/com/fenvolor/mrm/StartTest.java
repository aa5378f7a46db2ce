package hk.com.fenvolor.mrm;

import android.app.Activity;

import hk.com.fenvolor.mrm.ui.activity.LoginActivity_;
import hk.com.fenvolor.mrm.ui.activity.SplashingActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWhenLoggedOut() {
        assertNotNull(MRM.CONFIG);
        assertNotNull(MRM.SERVICE);
        Activity splash = start(SplashingActivity_.class);
        Activity login = next(splash);
        assertEquals(LoginActivity_.class, login.getClass());
    }
}
