/*
 * Drives the launcher activity's login form against ApiServer, after creating a user with signUp.
 * A correct login must finish the screen, start HomeActivity and store the user's id, name, mobile
 * and email in the GETS_AUTO_USER preferences. The refusals cover a wrong password, an empty
 * mobile, and a lost network. An empty mobile gives a field error and no dialog. With no network,
 * a Snackbar appears both on opening and on login, and the screen stays open.
 */
package com.belnono.getsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Types into the fields by id and clicks login. The request this starts is asynchronous, so
     * callers must await its effect.
     */
    private void logIn(Activity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.txt_username)).setText(mobile);
        ((EditText) activity.findViewById(R.id.txt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void launcherLogsInAndOpensHome() throws Exception {
        Login user = signUp("Asha", "9000000001", "asha@mail.example", "secret1");
        Activity activity = launch();
        logIn(activity, "9000000001", "secret1");

        await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = activity.getSharedPreferences("GETS_AUTO_USER", Context.MODE_PRIVATE);
        assertEquals(user.getUser_Id(), prefs.getString("user_id", null));
        assertEquals("Asha", prefs.getString("name", null));
        assertEquals("9000000001", prefs.getString("mobile", null));
        assertEquals("asha@mail.example", prefs.getString("email", null));
    }

    @Test
    public void refusedLogins() throws Exception {
        signUp("Asha", "9000000001", "asha@mail.example", "secret1");
        Activity activity = launch();
        logIn(activity, "9000000001", "wrong");
        awaitSnackbar(activity, "Invalid username or password. Try again");

        activity = launch();
        // Clears Robolectric's record of dialogs so the null check below proves the empty mobile
        // was refused before any dialog opened.
        ShadowDialog.reset();
        logIn(activity, "", "secret1");
        assertEquals("Enter Mobile Number", ((EditText) activity.findViewById(R.id.txt_username)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no active network, the next launched screen reports that at start, and a login
        // attempt shows its own message without finishing the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = launch();
        awaitSnackbar(activity, "Unable to Connect!!");
        logIn(activity, "9000000001", "secret1");
        awaitSnackbar(activity, "Unable to connect..!");
        assertFalse(activity.isFinishing());
    }
}
