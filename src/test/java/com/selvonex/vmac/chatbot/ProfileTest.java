/*
 * Checks the profile screen for a patient signed in by e-mail and for social sign-ins started with
 * name, e-mail, photo and sign-in-type extras. On the e-mail path the screen counts the patient's
 * doctor and record children and fills the illness fields from the stored account. Saving writes
 * the edited illness back into "Sign Up Accounts" under the auth user's id. A social save creates
 * or updates a single account record tied to its sign-in type.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Map;

import org.junit.Test;

/** The patient's profile: counts, illness fields, and the save for each sign-in type. */
public class ProfileTest extends AppTest {

    /**
     * Starts the screen as a social sign-in of the given type. The type also selects which save
     * runs and which suffix the success toast gets.
     */
    private static profile social(String type) {
        return start(profile.class, "displayName", "Gil Green", "email", "gil@mail.test",
                "photo", "not available now", "signInType", type);
    }

    private static void save(profile screen, String illness, String state) {
        type(screen, R.id.profileIllnessNameId, illness);
        type(screen, R.id.profileIllnessStateId, state);
        click(screen, R.id.saveDataId);
    }

    @Test
    public void showsCountsAndIllnessAndSavesTheAccount() {
        signUpAccount("ann", "ann@mail.test", R.id.typePatientId, true);
        // Two doctor children and one record child are written directly, so the screen should show
        // the counts "2" and "1".
        FirebaseDatabase.getInstance().getReference("User Doctor's/ann/d1/name").setValue("drcarl");
        FirebaseDatabase.getInstance().getReference("User Doctor's/ann/d2/name").setValue("drdan");
        FirebaseDatabase.getInstance().getReference("User Medical Record's/ann/r1/currentUser").setValue("ann");
        login login = start(login.class);
        type(login, R.id.emailSignUpId, "ann@mail.test");
        type(login, R.id.passwordSignUpId, "secret1");
        click(login, R.id.loginSignInBtnId);
        Main2Activity main = next(login, Main2Activity.class);
        // The profile is reached by selecting the drawer item just as a tap would.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.profile));
        profile screen = next(main, profile.class);

        assertEquals("2", text(screen, R.id.profileDoctorsId));
        assertEquals("1", text(screen, R.id.profileMedicalRecordsId));
        // Flu and Mild are the illness values of the account made by signUpAccount, loaded back
        // from the store.
        assertEquals("Flu", text(screen, R.id.profileIllnessNameId));
        assertEquals("Mild", text(screen, R.id.profileIllnessStateId));

        save(screen, "Asthma", "Severe");
        Map<?, ?> account = (Map<?, ?>) value("Sign Up Accounts/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Asthma", account.get("Illness Name"));
        assertEquals("Severe", account.get("Illness State"));
        // Age was not edited, so the save keeps the stored "30" while the two illness keys change.
        assertEquals("30", account.get("Age"));
        assertEquals("Saved Successfully Account", toast());
    }

    /** A stored record that lacks a checked field is left as it is by each sign-in type's save. */
    @Test
    public void recordMissingAFieldIsLeftAsItIs() {
        signUpAccount("Gil Green", "gil@mail.test", R.id.typePatientId, true);
        String path = "Sign Up Accounts/" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Removing Age and photo leaves the stored account missing two fields.
        FirebaseDatabase.getInstance().getReference(path + "/Age").removeValue();
        FirebaseDatabase.getInstance().getReference(path + "/photo").removeValue();
        for (String type : new String[] {"Accounts", "G-Mail", "Facebook"}) {
            save(social(type), "Asthma", "Severe");
        }
        // After saves with all three types there is still one account, and its illness name is
        // unchanged.
        assertEquals(1, children("Sign Up Accounts").size());
        assertEquals("Flu", ((Map<?, ?>) value(path)).get("Illness Name"));
    }

    @Test
    public void googleUserGetsOneRecordKeptUpToDate() {
        profile screen = social("G-Mail");
        save(screen, "Flu", "Mild");
        assertEquals("Saved Successfully G-Mail", toast());
        // A second save updates the same record instead of adding another, so a single account
        // ends up holding "Cold".
        save(screen, "Cold", "Better");
        Map<String, Object> accounts = children("Sign Up Accounts");
        assertEquals(1, accounts.size());
        Map<?, ?> account = (Map<?, ?>) accounts.values().iterator().next();
        assertEquals("Gil Green", account.get("UserName"));
        assertEquals("gil@mail.test", account.get("E-Mail"));
        assertEquals("Cold", account.get("Illness Name"));
        assertEquals("Patient", account.get("PersonType"));

        // A fresh screen for the same social user reads the updated illness back.
        assertEquals("Cold", text(social("G-Mail"), R.id.profileIllnessNameId));
    }

    @Test
    public void facebookUserRecordIsMarkedFacebook() {
        save(social("Facebook"), "Flu", "Mild");
        Map<?, ?> account = (Map<?, ?>) children("Sign Up Accounts").values().iterator().next();
        assertEquals("Facebook", account.get("profileType"));
        assertEquals("Flu", account.get("Illness Name"));
        assertEquals("Saved Successfully Facebook", toast());
    }
}
