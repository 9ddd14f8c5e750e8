/*
 * Checks the home screen against the ApiServer data. The list must show three rows, with the
 * second row's reg no and driver name. That row's call button must start a dial intent for the
 * driver's number, and tapping the row must open ScanResultActivity with the reg no as an extra.
 * The profile button must open ProfileActivity.
 */
package com.belnono.getsauto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends ServerTestBase {

    @Test
    public void listsAutosAndOpensThem() throws Exception {
        Activity activity = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView autos = activity.findViewById(R.id.recycler_autos);
        // Rows appear only after the asynchronous getAutos answer is delivered, so await idles the
        // main looper until all three are bound.
        await(() -> autos.getChildCount() == 3);
        View row = autos.getChildAt(1);
        assertEquals("KL07CD5678", ((TextView) row.findViewById(R.id.txt_reg_no)).getText().toString());
        assertEquals("Anil M", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        // getNextStartedActivity removes each intent it returns, so the row click and the profile
        // click are each checked against their own intent.
        row.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9847000022", dial.getDataString());

        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("KL07CD5678", details.getStringExtra("reg_no"));

        activity.findViewById(R.id.btn_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
