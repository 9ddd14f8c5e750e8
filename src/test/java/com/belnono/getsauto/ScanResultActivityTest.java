/*
 * Tests the auto details screen that ScanResultActivity builds for a reg_no extra. open starts it
 * with that extra and waits until the progress layout is gone, which marks the end of the details
 * fetch. The tests check the labelled text views and the image slider, the plain-text share intent
 * and dialing the driver. They also check UPI payment through a chooser with success, cancel and
 * failure answers, and the cases of no UPI app or no UPI id. Finally they check an unknown reg no
 * shown in an alert and a stopped server.
 */
package com.belnono.getsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ScanResultActivityTest extends ServerTestBase {

    private Activity open(String regNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultActivity.class).putExtra("reg_no", regNo);
        Activity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        // The progress layout hides for a found auto, an unknown one and a failed connection
        // alike. Callers therefore check the data, dialog or Snackbar themselves afterwards.
        await(() -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Plays the phone with a UPI app: the chooser for upi://pay resolves. */
    private static void installUpiApp() {
        // Until this registers an activity with an ACTION_CHOOSER filter in the default category,
        // the app's chooser intent finds nothing to resolve to. paymentRefusals depends on that to
        // get the no-UPI-app message.
        ComponentName chooser = new ComponentName("android", "ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    /** Pays for the auto and answers as the UPI app would. */
    private Activity pay(int resultCode, Intent answer) throws Exception {
        Activity activity = open("KL07AB1234");
        activity.findViewById(R.id.btn_pay).performClick();
        // Hands the result straight back for the chooser intent the activity started, as
        // onActivityResult would receive it from a UPI app.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, answer);
        return activity;
    }

    @Test
    public void showsDetails() throws Exception {
        Activity activity = open("KL07AB1234");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_data).getVisibility());
        assertEquals("Register No : KL07AB1234", text(activity, R.id.txt_reg_no));
        assertEquals("Halt No : 101", text(activity, R.id.txt_halt_number));
        assertEquals("Halt Point : North Junction", text(activity, R.id.txt_halt_pont));
        assertEquals("Police Station : Central", text(activity, R.id.txt_police_station));
        assertEquals("Name : Rajan K", text(activity, R.id.txt_owner_name));
        assertEquals("Mobile : 9847000001", text(activity, R.id.txt_owner_mobile));
        assertEquals("Name : Suresh P", text(activity, R.id.txt_driver_name));
        assertEquals("Mobile : 9847000011", text(activity, R.id.txt_driver_mobile));
        assertEquals("Licence : KL0720190001234", text(activity, R.id.txt_driver_licence));
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.img_slider_one)).getChildCount());
    }

    @Test
    public void sharesDetails() throws Exception {
        Activity activity = open("KL07AB1234");
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only a contains check: the shared text may have more around this block, but these seven
        // labelled lines must appear in this order.
        assertTrue(text.contains("Register Number : KL07AB1234\nPermit Halt Number : 101\nHalt Point : North Junction\n"
                + "Owner : Rajan K\nDriver : Suresh P\nMobile : 9847000011\nLicence : KL0720190001234\n"));
    }

    @Test
    public void callsDriver() throws Exception {
        Activity activity = open("KL07EF9012");
        activity.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9847000003", dial.getDataString());
    }

    @Test
    public void paysFare() throws Exception {
        installUpiApp();
        Activity activity = open("KL07AB1234");
        activity.findViewById(R.id.btn_pay).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent upi = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("upi://pay?pa=suresh%40upi&pn=Suresh%20P&tn=Auto%20Fare&am=0&cu=INR", upi.getDataString());

        // The UPI app's answer comes as a query-style string in the response extra, and this one
        // reports SUCCESS.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS&ApprovalRefNo=4711"));
        awaitSnackbar(activity, "Payment Success");
    }

    @Test
    public void paymentRefusals() throws Exception {
        Activity activity = open("KL07AB1234");
        activity.findViewById(R.id.btn_pay).performClick();
        awaitSnackbar(activity, "No UPI app to coutinue.!");

        activity = open("KL07EF9012");
        activity.findViewById(R.id.btn_pay).performClick();
        awaitSnackbar(activity, "Payment facility not availabe in this Auto.");

        installUpiApp();
        // A RESULT_OK with a null intent counts as cancelled, while a response whose Status is
        // FAILURE counts as failed.
        awaitSnackbar(pay(Activity.RESULT_OK, null), "Payment cancelled by user.");
        awaitSnackbar(pay(Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T2&Status=FAILURE")), "Payment failed!!. Try again!");
    }

    @Test
    public void fetchErrors() throws Exception {
        // Reset so the dialog read below is the one this fetch opened, not one left over from an
        // earlier screen.
        ShadowDialog.reset();
        open("KL00XX0000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not Found", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("QR code says : KL00XX0000", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // With ApiServer stopped, nothing listens on the port, so the next fetch fails at
        // connection and ends in onFailure.
        server.stop();
        awaitSnackbar(open("KL07AB1234"), "Unable to connect!! Check your connection.");
    }
}
