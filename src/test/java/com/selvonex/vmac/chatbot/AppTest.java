package com.selvonex.vmac.chatbot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: each starts from empty stand-in stores and drives the screens as the
 * app joins them (caller's extras, clicks, the next started activity).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void emptyStores() {
        FirebaseDatabase.resetStandIn();
        FirebaseAuth.resetStandIn();
        // The host creates the manifest's providers at start; Robolectric only on request.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts a screen as its caller does, with extras given as name, value pairs. */
    protected static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that {@code from} started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until work done on other threads (uploads, OCR, HTTP) has come back. */
    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
            idle();
        }
    }

    /** Signs up through the app's signUp screen (password "secret1"); verified: follows the mail's link. */
    protected static void signUpAccount(String name, String email, int typeId, boolean verified) {
        signUp form = start(signUp.class);
        fillSignUp(form, typeId, name, email, "secret1");
        click(form, R.id.signUpData);
        if (verified) {
            java.util.List<FirebaseAuth.Mail> mails = FirebaseAuth.getOutbox();
            FirebaseAuth.getInstance().followLink(mails.get(mails.size() - 1).link);
        }
    }

    /** Fills signUp's form: picks the type's radio button, age 30, "Flu" and "Mild" in the two free fields. */
    protected static void fillSignUp(signUp form, int typeId, String name, String email, String password) {
        form.findViewById(typeId).performClick();
        type(form, R.id.userNameId, name);
        type(form, R.id.emailId, email);
        type(form, R.id.passwordId, password);
        type(form, R.id.ageId, "30");
        type(form, R.id.firstChooseId, "Flu");
        type(form, R.id.secondChooseId, "Mild");
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast, KToast's coloured view included. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The value stored at a path of the Realtime Database stand-in (null when missing). */
    protected static Object value(String path) {
        final Object[] found = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                found[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return found[0];
    }

    /** The children of a path, by key (empty when missing). */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> children(String path) {
        Object found = value(path);
        return found instanceof Map ? (Map<String, Object>) found : new java.util.HashMap<String, Object>();
    }

    /** How many rows the screen's list (R.id.recyclerView) holds. */
    protected static int rows(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at a position of the screen's list (R.id.recyclerView), laid out as on screen. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view showing this text in the latest dialog (as a stand-in dialog's button). */
    protected static void press(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Main2Activity as login opens it for the verified patient "ann". */
    protected static Main2Activity patient() {
        return start(Main2Activity.class, "email", "ann@mail.test", "displayName", "ann",
                "photo", "not available now", "signInType", "Accounts");
    }

    /** The screen that the patient's drawer item opens. */
    protected static <T extends Activity> T fromPatientDrawer(int itemId, Class<T> type) {
        Main2Activity main = patient();
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(itemId));
        return next(main, type);
    }
}
