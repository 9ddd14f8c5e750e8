/*
 * Tests the signup form against ApiServer. fill creates RegisterActivity and types into all five
 * fields. The register button stays disabled until the terms box is ticked. A valid signup must
 * finish the screen, open HomeActivity, store the mobile in GETS_AUTO_USER and create an account
 * that can log in. The refusals cover per-field validation errors, a mobile that is already
 * registered, and a server answering 202 with an empty object.
 */
package com.belnono.getsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends ServerTestBase {

    private Activity fill(String name, String mobile, String email, String password, String confirm) {
        Activity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edit_conf_password)).setText(confirm);
        return activity;
    }

    /**
     * Returns the field's error as a String, or null when the field has none, so assertEquals can
     * compare it with a literal.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void signUpStoresUserAndOpensHome() throws Exception {
        Activity activity = fill("Ravi", "9000000002", "ravi@mail.example", "secret2", "secret2");
        assertFalse(activity.findViewById(R.id.btn_register).isEnabled());
        ((CheckBox) activity.findViewById(R.id.check_terms)).setChecked(true);
        assertTrue(activity.findViewById(R.id.btn_register).isEnabled());
        activity.findViewById(R.id.btn_register).performClick();

        await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9000000002", activity.getSharedPreferences("GETS_AUTO_USER", Context.MODE_PRIVATE).getString("mobile", null));
        // A synchronous login with the new credentials proves the server stored the account, not
        // just that the screen moved on.
        assertEquals("Ravi", ApiClient.getApiClient().create(ApiInterface.class).login("9000000002", "secret2").execute().body().get(0).getName());
    }

    @Test
    public void refusedSignUps() throws Exception {
        // Each value breaks one rule: an empty name, a five-digit mobile, an email without @, a
        // three-character password below the 6 to 16 range, and a confirmation that differs by one
        // letter.
        Activity activity = fill("", "12345", "not-an-email", "abc", "abd");
        ((CheckBox) activity.findViewById(R.id.check_terms)).setChecked(true);
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("Enter a name", error(activity, R.id.edit_name));
        assertEquals("Invalid Mobile Number", error(activity, R.id.edit_mobile));
        assertEquals("Invalid Email", error(activity, R.id.edit_email));
        assertEquals("Length should be 6 to 16 characters", error(activity, R.id.edit_password));
        assertEquals("Password mismatch", error(activity, R.id.edit_conf_password));

        // Registering this mobile first through the API makes the form's signup collide on the
        // mobile alone, since its name, email and password all differ.
        signUp("Ravi", "9000000002", "ravi@mail.example", "secret2");
        activity = fill("Other", "9000000002", "other@mail.example", "secret3", "secret3");
        ((CheckBox) activity.findViewById(R.id.check_terms)).setChecked(true);
        activity.findViewById(R.id.btn_register).performClick();
        awaitSnackbar(activity, "Failed..! Mobile number or Email already regsitered . Try another one.");
        assertFalse(activity.isFinishing());

        // The same filled form is sent again to a responder that answers 202 with one empty
        // object. The screen must show a generic failure and stay open.
        answerAll(202, "[{}]");
        activity.findViewById(R.id.btn_register).performClick();
        awaitSnackbar(activity, "Signup Failed..! Try agin");
        assertFalse(activity.isFinishing());
    }
}
