/*
 * Checks that a filled report is stored under "Reports" together with the sender's name and e-mail
 * from the start extras. An empty report must be refused with a field error. The help page's
 * button must open a popup showing the support address.
 */
package com.selvonex.vmac.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;

/** Report a problem (-> Reports) and the help page. */
public class ReportHelpTest extends AppTest {

    @Test
    public void reportIsSentUnderReports() {
        report form = start(report.class, "displayName", "ann", "email", "ann@mail.test");
        type(form, R.id.reportTxtId, "the list is empty");
        click(form, R.id.sendReportBtnId);
        Map<?, ?> sent = (Map<?, ?>) children("Reports").values().iterator().next();
        assertEquals("the list is empty", sent.get("reportDescription"));
        assertEquals("ann", sent.get("displayName"));
        assertEquals("ann@mail.test", sent.get("email"));
        assertEquals("Report Send Successfully", toast());
    }

    @Test
    public void emptyReportIsNotSent() {
        report form = start(report.class, "displayName", "ann", "email", "ann@mail.test");
        // Nothing is typed, so the report field gets an error and no child appears under
        // "Reports".
        click(form, R.id.sendReportBtnId);
        assertEquals("Please enter report data", ((TextView) form.findViewById(R.id.reportTxtId)).getError());
        assertTrue(children("Reports").isEmpty());
    }

    @Test
    public void helpMailButtonShowsSupportAddress() {
        helpPage help = start(helpPage.class);
        click(help, R.id.fab);
        // The popup is the application's latest popup window, and its content view is searched for
        // the exact address line.
        View bubble = shadowOf(help.getApplication()).getLatestPopupWindow().getContentView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        bubble.findViewsWithText(found, "E-Mail : support@helpdesk.example", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the popup holds that text.
        assertEquals(1, found.size());
    }
}
