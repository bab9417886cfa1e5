/*
 * Tests the profile questions against the three custom fields and three preferences that ApiServer
 * gives every new user. The same mandatory-field checks and fill-in steps are used twice: once for
 * ProfileActivity, where the preferences dialog follows, and once for the profile dialog that
 * MainActivity opens. A third test shows that dialog's error view when the server cannot be
 * reached. All results are read back from the server's stored user, so a test passes only if the
 * save really reached the server.
 */
package com.fendaza.vindheshwaritravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendaza.vindheshwaritravels.activity.MainActivity;
import com.fendaza.vindheshwaritravels.activity.ProfileActivity;
import com.fendaza.vindheshwaritravels.service.RegistrationIntentService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    @Test
    public void questionsNeedMandatoryFieldsThenPreferencesThenTheProfileIsSaved() throws Exception {
        // The profile calls need the token that signIn() stores in the session. Without it the
        // server replies that the user is not signed in.
        signIn();
        ProfileActivity activity = launch(ProfileActivity.class, null);
        // The list view exists only once the fields have loaded from the server.
        await(() -> activity.findViewById(R.id.recyclerCustomFields) != null);
        ViewGroup list = activity.findViewById(R.id.recyclerCustomFields);

        activity.findViewById(R.id.txtNext).performClick();
        assertErrorsOnMandatoryFieldsOnly(list);
        // The first field still has no value on the server, which shows that the failed check sent
        // nothing.
        assertFalse(value(0).has("value"));

        fillMandatoryFields(list);
        activity.findViewById(R.id.txtNext).performClick();
        AlertDialog preferences = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the second preference the server offers, and the test checks below that it is
        // saved as "true".
        shadowOf(preferences.getListView()).performItemClick(1);
        preferences.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity finishes only after the save, so waiting for that also waits for the PUT.
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSaved();
        assertEquals("true", server.user(MOBILE).getAsJsonArray("preferences").get(1).getAsJsonObject().get("value").getAsString());
        // Any profile PUT clears is_first_time on the server.
        assertFalse(server.user(MOBILE).get("is_first_time").getAsBoolean());
    }

    @Test
    public void profileDialogNeedsMandatoryFieldsThenSavesAndCloses() throws Exception {
        signIn();
        MainActivity activity = launch(MainActivity.class, null);
        // MainActivity starts this service when it launches. Taking it here also leaves the
        // started-service queue empty.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("profile_update");
        ViewGroup list = dialog.getView().findViewById(R.id.recycler_profile);
        // Three children means all three of the server's fields are bound.
        await(() -> list.getChildCount() == 3);

        dialog.getView().findViewById(R.id.btnReportSubmit).performClick();
        assertErrorsOnMandatoryFieldsOnly(list);
        fillMandatoryFields(list);
        dialog.getView().findViewById(R.id.btnReportSubmit).performClick();
        // The dialog is removed only once the save has succeeded.
        await(() -> !dialog.isAdded());
        assertSaved();
    }

    @Test
    public void profileDialogShowsTheErrorViewWhenLoadingFails() throws Exception {
        signIn();
        // The server is stopped before the launch, so the dialog's first load fails.
        server.stop();
        MainActivity activity = launch(MainActivity.class, null);
        View view = activity.getFragmentManager().findFragmentByTag("profile_update").getView();
        await(() -> view.findViewById(R.id.llErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.rlMainLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btnAllForms).getVisibility());
        assertEquals(app.getString(R.string.oops_something_went_wrong), ((TextView) view.findViewById(R.id.txtResponseMessage)).getText().toString());
    }

    /** The server's fields: 0 "Full name" (mandatory input), 1 "City" (mandatory select), 2 "Email". */
    private static void assertErrorsOnMandatoryFieldsOnly(ViewGroup list) {
        assertNotNull(title(list, 0).getError());
        assertNotNull(title(list, 1).getError());
        assertNull(title(list, 2).getError());
    }

    /**
     * Spinner position 2 must save "Mumbai", which is the second of the server's cities, so the
     * spinner's list has one entry in front of them.
     */
    private static void fillMandatoryFields(ViewGroup list) {
        ((TextView) list.getChildAt(0).findViewById(R.id.edtItemValue)).setText("Asha");
        ((Spinner) list.getChildAt(1).findViewById(R.id.spnItemOptions)).setSelection(2);
        // Idling the main looper lets the text and selection listeners record the new values
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSaved() {
        assertEquals("Asha", value(0).get("value").getAsString());
        assertEquals("Mumbai", value(1).get("value").getAsString());
    }

    /**
     * Fields are read by their position in the server's custom_fields array. A value key appears
     * only after a save has sent one.
     */
    private JsonObject value(int field) {
        return server.user(MOBILE).getAsJsonArray("custom_fields").get(field).getAsJsonObject();
    }

    private static TextView title(ViewGroup list, int field) {
        return list.getChildAt(field).findViewById(R.id.txtItemTitle);
    }
}
