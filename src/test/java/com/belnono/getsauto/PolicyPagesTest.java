/*
 * Checks that every policy link starts the right page, and that each page shows its title, loads
 * its address and closes on Up. assertOpens builds a screen, clicks a view by id and compares the
 * class of the activity it started. assertPage reads the action bar title, the WebView's last
 * loaded URL as Robolectric records it, and whether the home menu item finishes the activity.
 */
package com.belnono.getsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PolicyPagesTest extends ServerTestBase {

    private static void assertOpens(Class<? extends Activity> screen, int link, Class<? extends Activity> page) {
        Activity activity = Robolectric.setupActivity(screen);
        activity.findViewById(link).performClick();
        assertEquals(page.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the page, checks its title and URL, and closes it with Up. */
    private static void assertPage(Class<? extends AppCompatActivity> page, int web, String title, String url) {
        AppCompatActivity activity = Robolectric.setupActivity(page);
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(url, shadowOf((WebView) activity.findViewById(web)).getLastLoadedUrl());
        // android.R.id.home is the item id the action bar's Up button sends, so the page must
        // handle it by finishing itself.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicy() {
        assertOpens(RegisterActivity.class, R.id.btn_privacy, PrivacyPolicyActivity.class);
        assertOpens(ProfileActivity.class, R.id.btn_privacy, PrivacyPolicyActivity.class);
        assertPage(PrivacyPolicyActivity.class, R.id.web_privacy, "Privacy Policy", "https://www.appsite.example/App/Policy/privacy_policy.html");
    }

    @Test
    public void termsOfUse() {
        // The login screen's terms link is a text view rather than a button, but performClick
        // works the same on any view.
        assertOpens(LoginActivity.class, R.id.txt_terms, TermsOfUseActivity.class);
        assertOpens(RegisterActivity.class, R.id.btn_terms_of_use, TermsOfUseActivity.class);
        assertOpens(ProfileActivity.class, R.id.btn_terms, TermsOfUseActivity.class);
        assertPage(TermsOfUseActivity.class, R.id.web_terms, "Terms of Use", "http://www.autoapp.example/App/Policy/terms_of_use.html");
    }
}
