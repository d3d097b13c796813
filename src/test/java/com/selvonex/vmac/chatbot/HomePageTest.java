/*
 * Checks the entry flow. The splash screen hands off to HomePage after its delay, and HomePage's
 * login button opens login. When the patient or doctor home screen was started earlier with
 * session extras, HomePage jumps straight to that screen and forwards the display name and sign-in
 * type.
 */
package com.selvonex.vmac.chatbot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash opens HomePage, which leads to login or resumes a stored session. */
public class HomePageTest extends AppTest {

    @Test
    public void splashOpensHomePage() {
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).setup().get();
        // Advancing the main looper by three seconds of virtual time lets the splash's delayed
        // start run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, HomePage.class);
    }

    @Test
    public void homePageLeadsToLogin() {
        HomePage home = start(HomePage.class);
        click(home, R.id.homeLoginBtnId);
        next(home, login.class);
    }

    @Test
    public void storedPatientSessionOpensMain2Activity() {
        // Starting Main2Activity first leaves the session that the freshly started HomePage is
        // expected to resume.
        start(Main2Activity.class, "email", "ann@mail.test", "displayName", "ann",
                "photo", "not available now", "signInType", "Accounts");
        HomePage home = start(HomePage.class);
        Intent resumed = shadowOf(home).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), resumed.getComponent().getClassName());
        assertEquals("ann", resumed.getStringExtra("displayName"));
        assertEquals("Accounts", resumed.getStringExtra("signInType"));
    }

    @Test
    public void storedDoctorSessionOpensDoctorActivity() {
        start(doctorActivity.class, "email", "bob@mail.test", "displayName", "bob", "signInType", "Doctor");
        HomePage home = start(HomePage.class);
        // HomePage's first started activity must be the resumed home screen, with no user action
        // in between.
        Intent resumed = shadowOf(home).getNextStartedActivity();
        assertEquals(doctorActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals("bob", resumed.getStringExtra("displayName"));
    }
}
