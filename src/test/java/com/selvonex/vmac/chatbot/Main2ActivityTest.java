/*
 * Tests the patient home screen started with the extras login passes. The helpers pick drawer
 * items through onNavigationItemSelected, search a view tree for exact text and click feedback
 * answers in the latest dialog. The tests cover the header, the cards and drawer items with the
 * extras each screen gets, the contact popup and the ad toast. They also cover feedback writes
 * under "Feedback/<name>" and logout, which must clear the auth user and the "Auth" preferences so
 * HomePage no longer resumes.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.selvonex.vmac.WatBot.Chatbot.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The patient's home screen: header, cards, drawer, bubble, ad, feedback and logout. */
public class Main2ActivityTest extends AppTest {

    /** Main2Activity as login opens it for a verified patient. */
    private static Main2Activity main() {
        return start(Main2Activity.class, "email", "ann@mail.test", "displayName", "ann",
                "photo", "not available now", "signInType", "Accounts");
    }

    private static void pick(Main2Activity main, int itemId) {
        // Calling the listener directly with the menu item avoids opening the drawer, and idle
        // then lets the resulting work run.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        idle();
    }

    /** Clicks the feedback dialog's answer with the given text. */
    private static void answer(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The answer text is read from the string resource through the dialog's context, so it
        // matches whatever the dialog shows.
        withText(dialog.getWindow().getDecorView(), dialog.getContext().getString(textId)).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView, or subclass such as Button, whose text
     * equals the given string exactly, or null if there is none; the loop condition ends at once
     * for views that are not groups.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void headerShowsUserAndPhotoOpensProfile() {
        Main2Activity main = main();
        assertEquals("ann", text(main, R.id.dispalyNameHeaderId));
        assertEquals("ann@mail.test", text(main, R.id.emailNavHeaderId));
        click(main, R.id.imageView);
        Intent intent = next(main, profile.class).getIntent();
        assertEquals(Arrays.asList("ann", "ann@mail.test", "not available now", "Accounts"), Arrays.asList(
                intent.getStringExtra("displayName"), intent.getStringExtra("email"),
                intent.getStringExtra("photo"), intent.getStringExtra("signInType")));
    }

    @Test
    public void startsWithoutPhotoExtra() {
        // With no "photo" extra the screen must still start and fill the header.
        Main2Activity main = start(Main2Activity.class, "email", "ann@mail.test", "displayName", "ann", "signInType", "Accounts");
        assertEquals("ann", text(main, R.id.dispalyNameHeaderId));
    }

    @Test
    public void cardsOpenTheirScreens() {
        Main2Activity main = main();
        int[] cards = {R.id.addDoctorId, R.id.chatbotId, R.id.addMedicalRecordId, R.id.addReminderId};
        Class<?>[] screens = {addDoctor.class, MainActivity.class, addMedicalRecord.class, addAlarm.class};
        // A null entry means the chatbot and reminder screens must get no displayName extra.
        String[] names = {"ann", null, "ann", null};
        for (int i = 0; i < cards.length; i++) {
            click(main, cards[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("displayName"));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Main2Activity main = main();
        int[] items = {R.id.profile, R.id.myDoctorsNavId, R.id.myMedicalRecordsNavId, R.id.myVoiceRecordsNavId,
                R.id.myMedicalDescriptionNavId, R.id.myRemindersNavId, R.id.keyNavId, R.id.chatNavId,
                R.id.chatMessageNavId, R.id.medicalNewsNavId, R.id.reportNavId, R.id.helpNavId};
        Class<?>[] screens = {profile.class, myDoctors.class, myMedicalRecord.class, myVoiceRecord.class,
                myMedicalDescription.class, myReminders.class, keyActivity.class, allDoctors.class,
                patient_message.class, medicalNews.class, report.class, helpPage.class};
        // This collects the screens that received displayName "ann"; the final list pins exactly
        // nine of the twelve, in drawer order, so myReminders, medicalNews and helpPage must not
        // get it.
        ArrayList<String> named = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            pick(main, items[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if ("ann".equals(intent.getStringExtra("displayName"))) {
                named.add(screens[i].getSimpleName());
            }
            if (screens[i] == myMedicalRecord.class) {
                // The drawer's record list must get deleteButtonView as the string "true".
                assertEquals("true", intent.getStringExtra("deleteButtonView"));
            }
        }
        assertEquals(Arrays.asList("profile", "myDoctors", "myMedicalRecord", "myVoiceRecord", "myMedicalDescription",
                "keyActivity", "allDoctors", "patient_message", "report"), named);
    }

    @Test
    public void fabShowsContactBubble() {
        Main2Activity main = main();
        click(main, R.id.fab);
        // The bubble is shown as a PopupWindow, which the application's shadow records.
        View bubble = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(withText(bubble, "E-Mail : contact@mail.example") != null);
    }

    @Test
    public void adClickShowsToast() {
        Main2Activity main = main();
        click(main, R.id.adView);
        assertEquals("AdView", toast());
    }

    @Test
    public void feedbackAnswersArePushedUnderName() {
        Main2Activity main = main();
        pick(main, R.id.feedBackNavId);
        answer(R.string.FeedBackDialogPositiveFeedbackText);
        assertEquals("Thank's for feedback", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pick(main, R.id.feedBackNavId);
        answer(R.string.FeedBackDialogNegativeFeedbackText);
        // Push keys are unpredictable, so the two stored answers are sorted in natural String
        // order before comparing.
        ArrayList<Object> answers = new ArrayList<>(children("Feedback/ann").values());
        answers.sort(null);
        assertEquals(Arrays.asList("NegativeFeedback", "PositiveFeedback"), answers);
    }

    @Test
    public void feedbackAmbiguityOpensHelp() {
        Main2Activity main = main();
        pick(main, R.id.feedBackNavId);
        answer(R.string.FeedBackDialogAmbiguityFeedbackText);
        next(main, helpPage.class);
        // The ambiguity answer opens help and must write nothing at all under "Feedback".
        assertTrue(children("Feedback").isEmpty());
    }

    @Test
    public void logoutClearsSession() {
        // Logging in through the login screen creates a real session for logout to clear, which
        // main() alone does not.
        signUpAccount("ann", "ann@mail.test", R.id.typePatientId, true);
        login login = start(login.class);
        type(login, R.id.emailSignUpId, "ann@mail.test");
        type(login, R.id.passwordSignUpId, "secret1");
        click(login, R.id.loginSignInBtnId);
        Main2Activity main = next(login, Main2Activity.class);
        pick(main, R.id.logout);
        assertTrue(main.isFinishing());
        assertEquals("Sign Out Success", toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.getSharedPreferences("Auth", 0).getAll().isEmpty());
        // Once the session is cleared, a fresh HomePage must start nothing on its own.
        assertNull(shadowOf(start(HomePage.class)).getNextStartedActivity());
    }
}
