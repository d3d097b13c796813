/*
 * Tests each way into the app from the login screen. E-mail sign-in uses accounts made by
 * signUpAccount and expects the patient or doctor home screen with displayName and signInType
 * extras, or else a refusal toast and no started screen. Google and Facebook go through answer,
 * which checks that the provider screen was started for a result with the expected request code
 * and feeds a result intent back. A successful provider sign-in opens Main2Activity and stores a
 * record under that provider's accounts node.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Login with e-mail/password, Google and Facebook, and their refusals. */
public class LoginTest extends AppTest {

    private static login signIn(String email, String password) {
        login login = start(login.class);
        type(login, R.id.emailSignUpId, email);
        type(login, R.id.passwordSignUpId, password);
        click(login, R.id.loginSignInBtnId);
        return login;
    }

    /** Clicks the control, checks the sign-in screen it starts for a result and feeds its answer. */
    private static void answer(login login, int control, Class<?> screen, int requestCode, int resultCode, Intent data) {
        click(login, control);
        // This clears the pending entry in the plain started-activity queue, so later
        // getNextStartedActivity checks in the test see only what the result handling starts.
        shadowOf(login).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        shadowOf(login).receiveResult(started.intent, resultCode, data);
        // Work posted while handling the result runs here, before the caller checks toasts and
        // started screens.
        idle();
    }

    @Test
    public void verifiedPatientOpensMain2Activity() {
        signUpAccount("ann", "ann@mail.test", R.id.typePatientId, true);
        // With the same account, "secret1" must succeed here and "wrong12" must be refused in
        // wrongPasswordIsRefused.
        login login = signIn("ann@mail.test", "secret1");
        assertEquals("Login Success", toast());
        Main2Activity main = next(login, Main2Activity.class);
        assertEquals("ann", main.getIntent().getStringExtra("displayName"));
        assertEquals("Accounts", main.getIntent().getStringExtra("signInType"));
    }

    @Test
    public void verifiedDoctorOpensDoctorActivity() {
        signUpAccount("bob", "bob@mail.test", R.id.typeDoctorId, true);
        doctorActivity doctor = next(signIn("bob@mail.test", "secret1"), doctorActivity.class);
        assertEquals("bob", doctor.getIntent().getStringExtra("displayName"));
        assertEquals("Doctor", doctor.getIntent().getStringExtra("signInType"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        signUpAccount("ann", "ann@mail.test", R.id.typePatientId, true);
        login login = signIn("ann@mail.test", "wrong12");
        assertEquals("Login Failed Please Check Account or Password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unverifiedAccountIsRefused() {
        signUpAccount("ann", "ann@mail.test", R.id.typePatientId, false);
        login login = signIn("ann@mail.test", "secret1");
        // The password is correct, so only the unverified flag makes the login fail.
        assertEquals("Account not verified", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void googleAccountOpensMain2Activity() {
        login login = start(login.class);
        // Google sign-in must use request code 1, and its result carries the e-mail, display name
        // and photo URL.
        answer(login, R.id.imageViewSignIn, SignInHubActivity.class, 1, Activity.RESULT_OK, new Intent()
                .putExtra(SignInHubActivity.EXTRA_EMAIL, "gus@mail.test")
                .putExtra(SignInHubActivity.EXTRA_DISPLAY_NAME, "gus")
                .putExtra(SignInHubActivity.EXTRA_PHOTO_URL, "http://127.0.0.1:8089/images/gus.png"));
        assertEquals("Login Success G-Mail", toast());
        Main2Activity main = next(login, Main2Activity.class);
        assertEquals("gus", main.getIntent().getStringExtra("displayName"));
        assertEquals("G-Mail", main.getIntent().getStringExtra("signInType"));
        // The photo URL from the result must be passed through unchanged as the "photo" extra.
        assertEquals("http://127.0.0.1:8089/images/gus.png", main.getIntent().getStringExtra("photo"));
        // The generated child key is not asserted, so the test takes the first record under
        // "G_Mail Accounts".
        Map<String, Object> record = (Map<String, Object>) children("G_Mail Accounts").values().iterator().next();
        assertEquals("gus@mail.test", record.get("E-Mail"));
        assertEquals("gus", record.get("Display Name"));
    }

    @Test
    public void googleErrorShowsItsName() {
        login login = start(login.class);
        // Status code 7 is CommonStatusCodes.NETWORK_ERROR; the toast must show the code's name,
        // not the number.
        answer(login, R.id.imageViewSignIn, SignInHubActivity.class, 1, Activity.RESULT_CANCELED,
                new Intent().putExtra(SignInHubActivity.EXTRA_STATUS_CODE, 7));
        assertEquals("NETWORK_ERROR", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void facebookAccountOpensMain2Activity() {
        login login = start(login.class);
        answer(login, R.id.facebookLogInId, FacebookActivity.class, CallbackManagerImpl.LOGIN_REQUEST_CODE,
                Activity.RESULT_OK, new Intent()
                .putExtra(FacebookActivity.EXTRA_TOKEN, "fb-1")
                .putExtra(FacebookActivity.EXTRA_EMAIL, "fay@mail.test")
                .putExtra(FacebookActivity.EXTRA_DISPLAY_NAME, "fay")
                .putExtra(FacebookActivity.EXTRA_PHOTO_URL, "http://127.0.0.1:8089/images/fay.png"));
        assertEquals("onSuccess Facebook ", toast());
        Main2Activity main = next(login, Main2Activity.class);
        assertEquals("fay", main.getIntent().getStringExtra("displayName"));
        assertEquals("Facebook", main.getIntent().getStringExtra("signInType"));
        Map<String, Object> record = (Map<String, Object>) children("Facebook Accounts").values().iterator().next();
        assertEquals("fay@mail.test", record.get("E-Mail"));
    }

    @Test
    public void facebookCancelAndErrorShowToasts() {
        login login = start(login.class);
        // A canceled result with no data counts as a cancel, while a canceled result carrying
        // EXTRA_ERROR counts as an error whose text appears in the toast.
        answer(login, R.id.facebookLogInId, FacebookActivity.class, CallbackManagerImpl.LOGIN_REQUEST_CODE,
                Activity.RESULT_CANCELED, null);
        assertEquals("onCancel", toast());
        answer(login, R.id.facebookLogInId, FacebookActivity.class, CallbackManagerImpl.LOGIN_REQUEST_CODE,
                Activity.RESULT_CANCELED, new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "blocked"));
        assertEquals("onError Facebook blocked", toast());
        // Neither outcome may start a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
