/*
 * Runs the sign-in screen. Tapping login checks connectivity, then validateLogin rejects blank
 * fields, then a progress dialog is shown and doLogin sends the credentials asynchronously through
 * the Retrofit ApiInterface. On a successful response, the first entry of the returned list is
 * written to the "GETS_AUTO_USER" shared preferences and HomeActivity replaces this screen. Every
 * error outcome shows a Snackbar anchored on the root layout. The progressDialog field is shared
 * between the click handler and the callback, which dismisses it on each response and failure
 * path.
 */
package com.belnono.getsauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private RelativeLayout layout;
    private EditText username, password;
    private Button login;
    private TextView register,txt_terms;
    /**
     * Created fresh on each valid login tap and kept as a field so the asynchronous callback can
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();


        register = findViewById(R.id.txt_register);
        username = findViewById(R.id.txt_username);
        password = findViewById(R.id.txt_password);
        // Root view used as the anchor for every Snackbar on this screen.
        layout = findViewById(R.id.activity_layout);
        login = findViewById(R.id.btn_login);
        txt_terms = findViewById(R.id.txt_terms);

        txt_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,TermsOfUseActivity.class);
                startActivity(intent);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so tapping while offline shows only
                // the Snackbar and sets no field errors.
                if (isNetworkConnected()) {
                    String user, pass;
                    user = username.getText().toString();
                    pass = password.getText().toString();
                    if (validateLogin(user, pass)) {
                        //Start Progress
                        progressDialog = new ProgressDialog(LoginActivity.this);
                        progressDialog.show();
                        // The custom layout is set after show(), once the dialog has built its
                        // default content, so the custom layout replaces that content rather than
                        // being overwritten by it.
                        progressDialog.setContentView(R.layout.progress_dialog);
                        // A transparent window background leaves only the custom progress layout
                        // visible.
                        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        //Login
                        doLogin(user, pass);
                    }
                } else {
                    Snackbar.make(layout, "Unable to connect..!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo() returns null when there is no active network, so the null test
        // must come first.
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected();
    }
    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, so the offline warning reappears on
        // every return; LENGTH_INDEFINITE keeps it up until it is dismissed or replaced.
        if(!isNetworkConnected()){
            Snackbar.make(layout,"Unable to Connect!!", Snackbar.LENGTH_INDEFINITE).show();
        }
        super.onStart();
    }

    private void doLogin(String username, String password) {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Login>> call = apiInterface.login(username, password);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers the
        // callbacks back on the main thread, so they can touch views directly.
        call.enqueue(new Callback<List<Login>>() {
            @Override
            public void onResponse(Call<List<Login>> call, Response<List<Login>> response) {
                // The dialog is dismissed before any branching, so it closes whatever the outcome.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // A null body or an empty list makes user.get(0) throw, for example
                    // IndexOutOfBoundsException on [], and the catch turns this into the retry
                    // message.
                    try {
                        List<Login> user = response.body();
                        SharedPreferences prefs = getSharedPreferences("GETS_AUTO_USER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("status",user.get(0).isStatus());
                        editor.putString("user_id",user.get(0).getUser_Id());
                        editor.putString("name",user.get(0).getName());
                        editor.putString("mobile",user.get(0).getMobile());
                        editor.putString("email",user.get(0).getEmail());
                        // apply() updates the in-memory preferences at once and writes to disk
                        // later, so HomeActivity can already read these values.
                        editor.apply();
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from
                        // HomeActivity does not return here.
                        finish();
                    } catch(Exception e){
                        Snackbar.make(layout, "Unable to login..!! Try again", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // 404 is reported as bad credentials; any other non-2xx code, such as 500,
                    // gets the generic message.
                    switch (response.code()) {
                        case 404:
                            Snackbar.make(layout, "Invalid username or password. Try again", Snackbar.LENGTH_SHORT).show();
                            break;
                        default:
                            Snackbar.make(layout, "Failed..! Something wents wrong.", Snackbar.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Login>> call, Throwable t) {
                progressDialog.dismiss();
                Snackbar.make(layout, "Login failed..!! Check your connection.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private boolean validateLogin(String user, String pass) {
        // Trimming makes whitespace-only input count as empty. Username is checked first, so at
        // most one field error is set per tap.
        if(user == null || user.trim().length() == 0){
            username.setError("Enter Mobile Number");
            return false;
        }
        if(pass == null || pass.trim().length() == 0){
            password.setError("Enter Password");
            return false;
        }
        return true;
    }
}
