/*
 * Drives the password-reset screen, reached through the login screen's link, and then checks the
 * toast and the FirebaseAuth outbox. A signed-up address gets a PASSWORD_RESET mail. An empty or
 * unknown address gets a refusal toast and leaves the outbox empty.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import org.junit.Test;

/** forgotPassword sends a reset mail; an empty or unknown address is refused. */
public class ForgotPasswordTest extends AppTest {

    private static forgotPassword send(String email) {
        login login = start(login.class);
        click(login, R.id.forgotPasswordGotoempty);
        // send reaches forgotPassword through login's button rather than starting it directly, so
        // that link is covered too.
        forgotPassword screen = next(login, forgotPassword.class);
        type(screen, R.id.emailForgotPasswordId, email);
        click(screen, R.id.getForgotPasswordBtnId);
        return screen;
    }

    @Test
    public void knownAddressGetsResetMail() {
        signUpAccount("ann", "ann@mail.test", R.id.typePatientId, true);
        send("ann@mail.test");
        assertEquals("Password Sent Successfully", toast());
        List<FirebaseAuth.Mail> mails = FirebaseAuth.getOutbox();
        // Only the newest mail is checked, so any earlier outbox entries don't affect the result.
        FirebaseAuth.Mail mail = mails.get(mails.size() - 1);
        assertEquals("ann@mail.test " + FirebaseAuth.Mail.PASSWORD_RESET, mail.to + " " + mail.kind);
    }

    @Test
    public void emptyAddressIsRefused() {
        send("");
        assertEquals("Please Enter E-Mail Address", toast());
        assertTrue(FirebaseAuth.getOutbox().isEmpty());
    }

    @Test
    public void unknownAddressIsRefused() {
        send("nobody@mail.test");
        // The expected text ends with a space and must match exactly.
        assertEquals("Please Check Account or Internet Connection ", toast());
        assertTrue(FirebaseAuth.getOutbox().isEmpty());
    }
}
