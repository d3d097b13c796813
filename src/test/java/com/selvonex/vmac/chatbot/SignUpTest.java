/*
 * Drives the sign-up form. The chosen person type sets the hints of the two extra fields and the
 * keys their values are stored under, and every empty input gets its own error. A valid form
 * creates an auth account, queues a verification mail and writes the profile under "Sign Up
 * Accounts", keyed by the new user's id. A user name already stored is refused, with no new
 * account or mail.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Map;

import org.junit.Test;

/** signUp's form checks, unique user name, account, verification mail and stored profile. */
public class SignUpTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void doctorSignUpSendsMailAndStoresProfile() {
        login login = start(login.class);
        click(login, R.id.signUpGotoSignUpBtnId);
        signUp form = next(login, signUp.class);
        // fillSignUp fills the common fields and selects the type. The gender is chosen
        // afterwards.
        fillSignUp(form, R.id.typeDoctorId, "bob", "bob@mail.test", "secret1");
        click(form, R.id.genderMaleId);
        // Choosing Doctor relabels the two extra fields, and those hint texts become the stored
        // keys checked below.
        assertEquals("Specialize in", ((EditText) form.findViewById(R.id.firstChooseId)).getHint().toString());
        assertEquals("specialize card number", ((EditText) form.findViewById(R.id.secondChooseId)).getHint().toString());
        click(form, R.id.signUpData);

        assertEquals("Account Created Successfully\nPlease verify with your account", toast());
        // The first queued mail is the verification mail to the new address.
        FirebaseAuth.Mail mail = FirebaseAuth.getOutbox().get(0);
        assertEquals("bob@mail.test " + FirebaseAuth.Mail.VERIFY_EMAIL, mail.to + " " + mail.kind);
        Map<String, Object> profile = (Map<String, Object>) value("Sign Up Accounts/"
                + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("bob", profile.get("UserName"));
        assertEquals("Doctor", profile.get("PersonType"));
        assertEquals("Male", profile.get("Gender"));
        // The extra fields hold "Flu" and "Mild", which a doctor's profile files under the
        // specialization keys.
        assertEquals("Flu", profile.get("Specialize in"));
        assertEquals("Mild", profile.get("specialize card number"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void patientChoiceSetsItsHintsAndKeys() {
        signUp form = start(signUp.class);
        // Doctor is picked first and Patient second, so the hints must switch back to the illness
        // labels.
        click(form, R.id.typeDoctorId);
        fillSignUp(form, R.id.typePatientId, "ann", "ann@mail.test", "secret1");
        click(form, R.id.genderFemaleId);
        assertEquals("Illness Name", ((EditText) form.findViewById(R.id.firstChooseId)).getHint().toString());
        assertEquals("Illness State", ((EditText) form.findViewById(R.id.secondChooseId)).getHint().toString());
        click(form, R.id.signUpData);

        Map<String, Object> profile = (Map<String, Object>) children("Sign Up Accounts").values().iterator().next();
        assertEquals("Patient", profile.get("PersonType"));
        assertEquals("Female", profile.get("Gender"));
        assertEquals("Flu", profile.get("Illness Name"));
        assertEquals("Mild", profile.get("Illness State"));
        // No specialization key is stored for a patient, even though Doctor was selected earlier.
        assertNull(profile.get("Specialize in"));
    }

    @Test
    public void emptyFormShowsEachFieldsError() {
        signUp form = start(signUp.class);
        // Submitting an empty form must mark every field at once rather than stopping at the
        // first.
        click(form, R.id.signUpData);
        assertEquals("Please Enter E-Mail", ((EditText) form.findViewById(R.id.emailId)).getError());
        assertEquals("Password at least 6 letters or numbers", ((EditText) form.findViewById(R.id.passwordId)).getError());
        assertEquals("Please Enter User Name", ((EditText) form.findViewById(R.id.userNameId)).getError());
        assertEquals("Please Enter Age", ((EditText) form.findViewById(R.id.ageId)).getError());
        assertEquals("Please Select Type Then Fill Blank", ((EditText) form.findViewById(R.id.firstChooseId)).getError());
        assertEquals("Please Select Type Then Fill Blank", ((EditText) form.findViewById(R.id.secondChooseId)).getError());
        // No mail queued means no account was created.
        assertTrue(FirebaseAuth.getOutbox().isEmpty());
    }

    @Test
    public void shortPasswordMakesNoAccount() {
        signUp form = start(signUp.class);
        // The password has five characters, one below the minimum of six, while the other fields
        // are valid.
        fillSignUp(form, R.id.typePatientId, "ann", "ann@mail.test", "12345");
        click(form, R.id.signUpData);
        assertEquals("Password at least 6 letters or numbers", ((EditText) form.findViewById(R.id.passwordId)).getError());
        // The e-mail is valid, so only the password carries an error.
        assertNull(((EditText) form.findViewById(R.id.emailId)).getError());
        assertTrue(FirebaseAuth.getOutbox().isEmpty());
        assertTrue(children("Sign Up Accounts").isEmpty());
    }

    @Test
    public void takenUserNameIsRefused() {
        // The first account takes the name and queues one mail.
        signUpAccount("ann", "ann@mail.test", R.id.typePatientId, false);
        signUp form = start(signUp.class);
        fillSignUp(form, R.id.typePatientId, "ann", "other@mail.test", "secret1");
        click(form, R.id.signUpData);
        assertEquals("Please change your name", toast());
        // Still only the first mail and one stored profile, so the second attempt created nothing.
        assertEquals(1, FirebaseAuth.getOutbox().size());
        assertEquals(1, children("Sign Up Accounts").size());
    }
}
