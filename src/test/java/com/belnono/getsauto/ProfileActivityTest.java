/*
 * Exercises ProfileActivity against ApiServer, passing the signed-in user's id through the
 * GETS_AUTO_USER preferences. Each test signs up a user, opens the screen and waits for the
 * profile layout to become visible, which happens once the fetch succeeds. The tests cover showing
 * and saving in edit mode and the field checks before saving. They also cover an unknown id,
 * server answers with an unexpected status or an empty list, and a logout that clears the
 * preferences and returns to LoginActivity.
 */
package com.belnono.getsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfileActivityTest extends ServerTestBase {

    /**
     * This is the same preference file the login and signup screens write, so whatever is put here
     * is what the profile screen sees.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GETS_AUTO_USER", Context.MODE_PRIVATE);
    }

    private static Activity open(String userId) {
        // commit writes synchronously, so the id is stored before the activity is created. The
        // profile fetch itself is not waited for here.
        prefs().edit().putString("user_id", userId).commit();
        return Robolectric.setupActivity(ProfileActivity.class);
    }

    private static Activity openFetched(String userId) throws Exception {
        Activity activity = open(userId);
        // layout_data becomes visible only after a successful fetch. A failed fetch leaves it
        // gone, as refusedProfiles checks.
        await(() -> activity.findViewById(R.id.layout_data).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsAndSavesProfile() throws Exception {
        String id = signUp("Meera", "9000000003", "meera@mail.example", "secret4").getUser_Id();
        Activity activity = openFetched(id);
        EditText name = field(activity, R.id.edit_name);
        assertEquals("Meera", name.getText().toString());
        assertEquals("meera@mail.example", field(activity, R.id.edit_email).getText().toString());
        assertEquals("9000000003", field(activity, R.id.edit_mobile).getText().toString());
        // The fields open disabled. img_btn_edit is a toggle: the first click enables all three
        // fields, shows Save and swaps its icon to a close drawable; the second click reverses
        // this.
        assertFalse(name.isEnabled());

        View edit = activity.findViewById(R.id.img_btn_edit);
        edit.performClick();
        assertTrue(name.isEnabled() && field(activity, R.id.edit_email).isEnabled() && field(activity, R.id.edit_mobile).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_save).getVisibility());
        assertEquals(R.drawable.ic_close_blue, shadowOf(edit.getBackground()).getCreatedFromResId());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field(activity, R.id.edit_email).getInputType());

        name.setText("Meera Nair");
        field(activity, R.id.edit_mobile).setText("9000000033");
        activity.findViewById(R.id.btn_save).performClick();
        awaitSnackbar(activity, "Changes Saved.");
        // Reads the profile back through a synchronous call on the test thread, so the check sees
        // the server's stored state rather than the screen's fields.
        Profile saved = ApiClient.getApiClient().create(ApiInterface.class).getProfile(id).execute().body().get(0);
        assertEquals("Meera Nair", saved.getName());
        assertEquals("9000000033", saved.getMobile());

        edit.performClick();
        assertFalse(name.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void refusedProfiles() throws Exception {
        String id = signUp("Meera", "9000000003", "meera@mail.example", "secret4").getUser_Id();
        Activity activity = openFetched(id);
        activity.findViewById(R.id.img_btn_edit).performClick();
        field(activity, R.id.edit_email).setText("meera@");
        field(activity, R.id.edit_mobile).setText("900000000");
        // Reset before Save, so the null check below proves validation refused the input before
        // any dialog was shown. Here the email has no domain part and the mobile has nine digits.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Invalid Email", field(activity, R.id.edit_email).getError().toString());
        assertEquals("Invalid Mobile", field(activity, R.id.edit_mobile).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // An id the server has not issued, so the fetch reports failure and the data layout stays
        // hidden.
        Activity unknown = open("999");
        awaitSnackbar(unknown, "Unable to fetch !!");
        assertEquals(View.GONE, unknown.findViewById(R.id.layout_data).getVisibility());
    }

    @Test
    public void failedAnswers() throws Exception {
        String id = signUp("Meera", "9000000003", "meera@mail.example", "secret4").getUser_Id();
        Activity activity = openFetched(id);
        activity.findViewById(R.id.img_btn_edit).performClick();
        field(activity, R.id.edit_name).setText("Meera Nair");
        // From here on, every request gets 202 and a list holding one empty object. Both the
        // update and a newly opened screen's fetch must report failure.
        answerAll(202, "[{}]");
        activity.findViewById(R.id.btn_save).performClick();
        awaitSnackbar(activity, "Failed to update!! Try again");
        awaitSnackbar(open(id), "Failed to fetch!! Try again");

        // A 200 answer with an empty list is a separate case with its own message. The typed name
        // must stay in the field rather than being reset.
        answerAll(200, "[]");
        activity.findViewById(R.id.btn_save).performClick();
        awaitSnackbar(activity, "Somwthing wents wrong!!");
        assertEquals("Meera Nair", field(activity, R.id.edit_name).getText().toString());
        awaitSnackbar(open(id), "Somwthing wents wrong!!");
    }

    @Test
    public void logsOut() throws Exception {
        Login user = signUp("Meera", "9000000003", "meera@mail.example", "secret4");
        // Stores a second key so the emptiness check after logout shows the whole file was
        // cleared, not just user_id.
        prefs().edit().putString("name", user.getName()).commit();
        Activity activity = openFetched(user.getUser_Id());
        activity.findViewById(R.id.btn_logout).performClick();

        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
