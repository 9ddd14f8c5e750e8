/*
 * Registration screen that collects a name, mobile number, email and password, checks them locally
 * and sends them to a signup endpoint through Retrofit. A click on submit runs checkData, shows a
 * progress dialog and then calls registerPassanger, which enqueues the request. A successful
 * response other than 202 stores the first returned Login in the "GETS_AUTO_USER" preferences and
 * replaces this screen with HomeActivity. Other codes and network failures show a Snackbar on the
 * main layout. The progressDialog field is shared by the click handler and both callbacks, so it
 * must exist before the call is enqueued.
 */
package com.belnono.getsauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private EditText name,mobile,email,password,conf_password;
    private TextView login,policy;
    private CheckBox terms;
    private Button submit,btn_privacy,btn_terms;
    private RelativeLayout main;
    private ProgressDialog progressDialog;
    private ApiInterface apiInterface;
    /**
     * Holds the parsed response body; only its first element is ever read.
     */
    private List<Login> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The up arrow is handled by onSupportNavigateUp, which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);


        name = findViewById(R.id.edit_name);
        mobile = findViewById(R.id.edit_mobile);
        email = findViewById(R.id.edit_email);
        password = findViewById(R.id.edit_password);
        conf_password = findViewById(R.id.edit_conf_password);
        terms = findViewById(R.id.check_terms);
        submit = findViewById(R.id.btn_register);
        login = findViewById(R.id.txt_login);
        policy = findViewById(R.id.txt_terms);
        btn_privacy = findViewById(R.id.btn_privacy);
        btn_terms = findViewById(R.id.btn_terms_of_use);
        main =findViewById(R.id.layout_main);

        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this,PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        btn_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this,TermsOfUseActivity.class);
                startActivity(intent);
            }
        });


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login link returns to the previous screen instead of starting a new one.
                onBackPressed();
            }
        });

        terms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Submit tracks the checkbox: checking terms enables it and unchecking disables
                // it, so registration can only be sent after the terms are accepted.
                if (b){
                    submit.setEnabled(true);
                }
                else {
                    submit.setEnabled(false);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checkData runs every check before returning, so all invalid fields show their
                // errors at once rather than only the first one.
                if (checkData()){
                    String str_name, str_mob, str_email, str_password;

                    str_name = name.getText().toString();
                    str_mob = mobile.getText().toString();
                    str_email = email.getText().toString();
                    str_password = password.getText().toString();

                    // Created here, before the request starts, because onResponse and onFailure
                    // both dismiss this same dialog.
                    progressDialog = new ProgressDialog(RegisterActivity.this);
                    progressDialog.show();
                    // The custom layout replaces the default dialog content, and the transparent
                    // background leaves only that layout visible.
                    progressDialog.setContentView(R.layout.progress_dialog);
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    registerPassanger(str_name,str_mob,str_email,str_password);
                }
            }
        });
    }

    private void registerPassanger(String str_name,String str_mob,String str_email,String str_password){
    // A new ApiInterface is built from the shared client on each registration attempt.
    apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
    Call<List<Login>> addPassanger = apiInterface.signup(str_name,str_mob,str_email,str_password);
    addPassanger.enqueue(new Callback<List<Login>>() {
        @Override
        public void onResponse(Call<List<Login>> call, final Response<List<Login>> response) {
            progressDialog.dismiss();
            // isSuccessful covers codes 200 to 299, so 202 is explicitly excluded and sent to the
            // failure branch instead.
            if (response.isSuccessful() && response.code() != 202){
                // A null body makes user.get(0) throw a NullPointerException, and an empty list
                // makes it throw IndexOutOfBoundsException; both are caught below and reported as
                // a failed login.
                try {
                    user = response.body();
                    SharedPreferences.Editor editor = getSharedPreferences("GETS_AUTO_USER",MODE_PRIVATE).edit();
                    editor.putBoolean("status",user.get(0).isStatus());
                    editor.putString("user_id",user.get(0).getUser_Id());
                    editor.putString("name",user.get(0).getName());
                    editor.putString("mobile",user.get(0).getMobile());
                    editor.putString("email",user.get(0).getEmail());
                    // apply writes in the background, so HomeActivity may start before the values
                    // reach disk.
                    editor.apply();
                    Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);
                    startActivity(intent);
                    // Finishing removes registration from the back stack, so back from
                    // HomeActivity does not return here.
                    finish();
                }
                catch (Exception e){
                    Snackbar.make(main,"Failed to login... try agian",Snackbar.LENGTH_SHORT).show();
                }
            }
            else {
                // For example, 402 shows the duplicate mobile or email message for a long
                // duration, while 500 falls to the default message.
                switch (response.code()) {
                    case 202:
                        Snackbar.make(main,"Signup Failed..! Try agin", Snackbar.LENGTH_SHORT).show();
                        break;
                    case 402:
                        Snackbar.make(main,"Failed..! Mobile number or Email already regsitered . Try another one.", Snackbar.LENGTH_LONG).show();
                        break;
                    default:
                        Snackbar.make(main,"Failed..! Something wents wrong.", Snackbar.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFailure(Call<List<Login>> call, Throwable t) {
            progressDialog.dismiss();
            // The throwable text is appended so the user sees the underlying error.
            Snackbar.make(main,"Failed..! Check your connection."+t.toString(), Snackbar.LENGTH_SHORT).show();
        }
    });
}



    /**
     * Each check can clear value without stopping the later checks. An empty password fails both
     * isEmpty and isInvalidPassword, and the second setError replaces the first, so the field
     * shows the length message.
     */
    private boolean checkData() {
        boolean value = true;

        if (isEmpty(name)) {
            name.setError("Enter a name");
            value = false;
        }

        if (isEmpty(password)) {
            password.setError("Enter Password");
            value = false;
        }

        if (isInvalidEmail(email)) {
            email.setError("Invalid Email");
            value = false;
        }

        if (isInvalidMobile(mobile)) {
            mobile.setError("Invalid Mobile Number");
            value = false;
        }


        if (isInvalidPassword(password)) {
            password.setError("Length should be 6 to 16 characters");
            value = false;
        }

        if (isPasswordMismatch(password, conf_password)) {
            conf_password.setError("Password mismatch");
            value = false;
        }

        return value;

    }

    private boolean isPasswordMismatch(EditText password, EditText conf_password) {
        String strPassword = password.getText().toString();
        String Confirmpassword = conf_password.getText().toString();

        // The comparison is exact and case-sensitive, so "abc123" and "ABC123" count as a
        // mismatch.
        return !(strPassword.equals(Confirmpassword));
    }

    private boolean isInvalidPassword(EditText password) {
        String userPass = password.getText().toString();

        // Bounds are inclusive: a 5-character password is invalid, 6 and 16 are valid, and 17 is
        // invalid.
        if (userPass.length() < 6 || userPass.length() > 16) {
            return true;
        }
        return false;
    }

    private boolean isInvalidMobile(EditText mobile) {

        String phone = mobile.getText().toString();

        // The input must match the platform PHONE pattern and also be exactly 10 characters long.
        // "12345" fails the length test even if it matches the pattern.
        if (!Patterns.PHONE.matcher(phone).matches() || phone.length()!=10) {
            return true;
        }
        return false;
    }

    private boolean isInvalidEmail(EditText email) {
        String email_id = email.getText().toString();
        // An empty string does not match the pattern, so an empty field is also reported as
        // invalid.
        return !Patterns.EMAIL_ADDRESS.matcher(email_id).matches();
    }

    private boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity is the whole up action, so no parent activity is launched.
        finish();
        return false;
    }
}
