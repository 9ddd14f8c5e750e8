/*
 * Shows the details of an auto looked up by the "reg_no" intent extra and offers UPI payment,
 * sharing and dialing for it. onCreate binds the views, fills an advert slider, starts fetch_auto
 * and wires three buttons. All three buttons read element 0 of autoData, which is assigned only in
 * fetch_auto's success branch. Any response hides the progress layout. Only success shows the data
 * layout, while 404 and other codes open a non-cancelable dialog whose button leaves the screen.
 * The payment app's reply comes back through onActivityResult into upiPaymentDataOperation, which
 * parses it and reports the outcome in a Snackbar.
 */
package com.belnono.getsauto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanResultActivity extends AppCompatActivity {

    /**
     * Stays null until the lookup succeeds. The pay, share and call handlers all index element 0.
     */
    private List<AutoData> autoData;
    private TextView reg_no,halt_no,halt_point,police_station,owner_name,owner_mobile,driver_name,driver_mobile,licence;
    private ImageSlider slider_one;
    private Button pay,share,call;
    /**
     * view is the anchor for every Snackbar. Inside click listeners, the parameter also named view
     * hides this field, so those listeners use ScanResultActivity.this.view.
     */
    private RelativeLayout progress,data,view;

    /**
     * Request code used to recognise the payment app's result in onActivityResult.
     */
    final int UPI_PAYMENT = 0;

    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);

        // Null if the extra is missing. The value is passed unchanged to the lookup and is shown
        // in the not-found dialog.
        String str_reg_no = getIntent().getStringExtra("reg_no");

        slider_one = findViewById(R.id.img_slider_one);
        reg_no = findViewById(R.id.txt_reg_no);
        halt_no = findViewById(R.id.txt_halt_number);
        halt_point = findViewById(R.id.txt_halt_pont);
        police_station = findViewById(R.id.txt_police_station);
        owner_name = findViewById(R.id.txt_owner_name);
        owner_mobile = findViewById(R.id.txt_owner_mobile);
        driver_name = findViewById(R.id.txt_driver_name);
        driver_mobile = findViewById(R.id.txt_driver_mobile);
        licence = findViewById(R.id.txt_driver_licence);
        pay = findViewById(R.id.btn_pay);
        share = findViewById(R.id.btn_share);
        call = findViewById(R.id.btn_call);
        progress = findViewById(R.id.layout_progress);
        data = findViewById(R.id.layout_data);
        view = findViewById(R.id.view_layout);

        // Four fixed remote images, each scaled with FIT, make up the slider's contents.
        List<SlideModel> slideModels_one = new ArrayList<>();
        slideModels_one.add(new SlideModel("http://www.autoapp.example/App/Ads/Passangers/Scan/1.jpg",  "", ScaleTypes.FIT));
        slideModels_one.add(new SlideModel("http://www.autoapp.example/App/Ads/Passangers/Scan/2.jpg",  "",ScaleTypes.FIT));
        slideModels_one.add(new SlideModel("http://www.autoapp.example/App/Ads/Passangers/Scan/3.jpg",  "",ScaleTypes.FIT));
        slideModels_one.add(new SlideModel("http://www.autoapp.example/App/Ads/Passangers/Scan/4.jpg",  "",ScaleTypes.FIT));

        slider_one.setImageList(slideModels_one, ScaleTypes.FIT);



        // The request finishes later on the main thread, so the listeners below are always
        // attached before any result is shown.
        fetch_auto(str_reg_no);

        pay.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                // A null UPI id means the auto accepts no payment, so no payment app is launched.
                if (autoData.get(0).getUpiId() == null){
                    Snackbar.make(ScanResultActivity.this.view,"Payment facility not availabe in this Auto.",Snackbar.LENGTH_SHORT).show();
                }
                else {
                    Uri uri = Uri.parse("upi://pay").buildUpon()
                            .appendQueryParameter("pa", autoData.get(0).getUpiId())
                            .appendQueryParameter("pn", autoData.get(0).getDriver_Name())
                            .appendQueryParameter("tn","Auto Fare")
                            .appendQueryParameter("am","0")
                            .appendQueryParameter("cu","INR")
                            .build();

                    Intent upipayIntent = new Intent(Intent.ACTION_VIEW);
                    upipayIntent.setData(uri);

                    // will always show a dialog to user to choose an app
                    Intent chooser = Intent.createChooser(upipayIntent, "Pay with");

                    // check if intent resolves
                    if(null != chooser.resolveActivity(getPackageManager())) {
                        // The outcome comes back to onActivityResult under UPI_PAYMENT.
                        startActivityForResult(chooser, UPI_PAYMENT);
                    } else {
                        Snackbar.make(ScanResultActivity.this.view,"No UPI app to coutinue.!",Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts together a plain-text summary of record 0 for any app that accepts
                // ACTION_SEND.
                Intent shareIntet = new Intent(Intent.ACTION_SEND);
                shareIntet.putExtra(Intent.EXTRA_TEXT,"GETSAUTO" + "\n" +
                        "------------------------------------------------ " + "\n\n" +
                        "Register Number : " + autoData.get(0).getReg_No() + "\n" +
                        "Permit Halt Number : " + autoData.get(0).getHalt_No() + "\n" +
                        "Halt Point : " + autoData.get(0).getHalt_Point() + "\n" +
                        "Owner : " + autoData.get(0).getOwner_Name() + "\n" +
                        "Driver : " + autoData.get(0).getDriver_Name() + "\n" +
                        "Mobile : " + autoData.get(0).getDriver_Mobile() + "\n" +
                        "Licence : " + autoData.get(0).getLicence() + "\n" +
                        "------------------------------------------------" + "\n" +
                        "Powered By : sample-vendor.example");
                shareIntet.setType("text/plain");

                startActivity(shareIntet);
            }
        });


        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed and no call permission is needed.
                Intent callIntet  = new Intent(Intent.ACTION_DIAL);
                callIntet.setData(Uri.parse("tel:" + autoData.get(0).getDriver_Mobile()));
                startActivity(callIntet);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the UPI_PAYMENT request is handled; other request codes are ignored.
        switch (requestCode) {
            case UPI_PAYMENT:
                // RESULT_OK or result code 11 counts as the app having replied, and its "response"
                // extra is read. A missing intent or any other code sends "nothing", which
                // contains no '=' and so is reported as a cancellation.
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        String trxt = data.getStringExtra("response");
                        Log.d("UPI", "onActivityResult: " + trxt);
                        // The string is wrapped in a list because upiPaymentDataOperation reads
                        // element 0.
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Log.d("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    Log.d("UPI", "onActivityResult: " + "Return data is null");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Splits the reply on "&" and then each part on "=", matching keys without regard to case. For
     * example, "txnId=1&Status=SUCCESS&ApprovalRefNo=77" gives status "success" and reference
     * "77", so a success Snackbar is shown.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        String str = data.get(0);
        Log.d("UPIPAY", "upiPaymentDataOperation: "+str);
        String paymentCancel = "";
        // getStringExtra can return null. "discard" then behaves like any part without '=', which
        // marks the payment as cancelled.
        if(str == null) str = "discard";
        String status = "";
        String approvalRefNo = "";
        String response[] = str.split("&");
        for (int i = 0; i < response.length; i++) {
            String equalStr[] = response[i].split("=");
            // Java's split drops trailing empty strings, so a part like "key=" also has length 1
            // and sets the cancel flag.
            if(equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                }
                else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                    approvalRefNo = equalStr[1];
                }
            }
            else {
                paymentCancel = "Payment cancelled by user.";
            }
        }

        // A success status wins even when some other part lacked '='.
        if (status.equals("success")) {
            Snackbar.make(view,"Payment Success",Snackbar.LENGTH_LONG).show();
            Log.d("UPI", "responseStr: "+approvalRefNo);
        }

        else if("Payment cancelled by user." == paymentCancel) {
            Snackbar.make(view,"Payment cancelled by user.",Snackbar.LENGTH_SHORT).show();
        }

        else {
            // Every other outcome ends here, for example Status=FAILURE or a reply with no Status
            // key.
            Snackbar.make(view,"Payment failed!!. Try again!",Snackbar.LENGTH_LONG).show();
        }
    }

    private void fetch_auto(final String str_reg_no){

        // Creates a new ApiInterface for each lookup; both callbacks run on the main thread.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<AutoData>> getAuto = apiInterface.getAutoDetails(str_reg_no);
        getAuto.enqueue(new Callback<List<AutoData>>() {
            @Override
            public void onResponse(Call<List<AutoData>> call, final Response<List<AutoData>> response) {
                progress.setVisibility(View.GONE);
                if (response.isSuccessful() && response!=null){
                    autoData = response.body();
                    // Each record writes to the same views, so with several records the last one
                    // is shown, while the buttons use record 0.
                    for (int i=0;i< autoData.size();i++){
                        reg_no.setText("Register No : " + autoData.get(i).getReg_No());
                        halt_no.setText("Halt No : " + autoData.get(i).getHalt_No());
                        halt_point.setText("Halt Point : " + autoData.get(i).getHalt_Point());
                        police_station.setText("Police Station : " + autoData.get(i).getPolice_Station());
                        owner_name.setText("Name : " + autoData.get(i).getOwner_Name());
                        owner_mobile.setText("Mobile : " + autoData.get(i).getOwner_Mobile());
                        driver_name.setText("Name : " + autoData.get(i).getDriver_Name());
                        driver_mobile.setText("Mobile : " + autoData.get(i).getDriver_Mobile());
                        licence.setText("Licence : " + autoData.get(i).getLicence());

                    }
                    data.setVisibility(View.VISIBLE);
                }
                else if (response.code() == 404){
                    AlertDialog.Builder alert = new AlertDialog.Builder(ScanResultActivity.this);
                    alert.setTitle("Not Found")
                            .setCancelable(false)
                            .setIcon(R.drawable.ic_error_outline_blue)
                            .setMessage("QR code says : " + str_reg_no)
                            .setNeutralButton("close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    onBackPressed();
                                }
                            }).show();
                }
                else {
                    // Any other error code also forces the user to leave through the close button.
                    AlertDialog.Builder alert = new AlertDialog.Builder(ScanResultActivity.this);
                    alert.setTitle("Error!")
                            .setIcon(R.drawable.ic_warning_blue)
                            .setCancelable(false)
                            .setMessage("Something wents wrong!! Try again.")
                            .setNeutralButton("close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    onBackPressed();
                                }
                            }).show();
                }
            }
            // On a network failure, the data layout stays hidden and an indefinite Snackbar
            // remains until dismissed.
            @Override
            public void onFailure(Call<List<AutoData>> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Snackbar.make(view,"Unable to connect!! Check your connection.",Snackbar.LENGTH_INDEFINITE).show();
            }
        });
    }
}
