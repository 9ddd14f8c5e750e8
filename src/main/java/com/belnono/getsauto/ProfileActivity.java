/*
 * Shows and edits the signed-in user's profile, keyed by the user_id stored in the
 * "GETS_AUTO_USER" preferences. On each onStart, if the device is online, fetchUser loads the
 * profile, fills the name, mobile and email fields and swaps the progress layout for the data
 * layout. The edit button switches all three fields between locked and editable and shows or hides
 * the save button. Save runs checkData, shows a dialog and calls updateProfile, which writes the
 * server's returned values back into the fields. Logout clears the whole preference file
 * synchronously and returns to LoginActivity. Both network calls reuse the apiInterface and user
 * fields.
 */
package com.belnono.getsauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {
    private EditText edit_name, edit_email, edit_mobile;
    private Button btn_save, btn_privacy, btn_terms, btn_logout;
    private ProgressDialog progressDialog;
    private RelativeLayout main_layout;
    /**
     * progress is shown while the profile loads or logout runs; data_layout holds the editable
     * fields and buttons.
     */
    private LinearLayout progress, data_layout;
    private ApiInterface apiInterface;
    private ImageButton edit;
    private CircleImageView profile_image;
    /**
     * Last profile list returned by the server; overwritten by both fetchUser and updateProfile.
     */
    private List<Profile> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        main_layout = findViewById(R.id.main_layout);
        progress = findViewById(R.id.layout_progress);
        data_layout = findViewById(R.id.layout_data);
        edit = findViewById(R.id.img_btn_edit);
        edit_name = findViewById(R.id.edit_name);
        edit_email = findViewById(R.id.edit_email);
        edit_mobile = findViewById(R.id.edit_mobile);
        btn_save = findViewById(R.id.btn_save);
        btn_privacy = findViewById(R.id.btn_privacy);
        btn_terms = findViewById(R.id.btn_terms);
        btn_logout = findViewById(R.id.btn_logout);

        // The edit icon marks the locked state and the close icon the editing state, and the click
        // handler keeps these two in step.
        edit.setBackgroundResource(R.drawable.ic_edit_blue);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing mode is recognised only when all three fields are enabled; any other
                // mix, for example only the name enabled, falls to the else branch and enables all
                // three.
                if(edit_name.isEnabled() && edit_mobile.isEnabled() && edit_email.isEnabled()){
                    edit_name.setEnabled(false);
                    // TYPE_NULL together with disabling keeps the soft keyboard from opening on a
                    // locked field.
                    edit_name.setInputType(InputType.TYPE_NULL);
                    edit_mobile.setEnabled(false);
                    edit_mobile.setInputType(InputType.TYPE_NULL);
                    edit_email.setEnabled(false);
                    edit_email.setInputType(InputType.TYPE_NULL);
                    btn_save.setVisibility(View.GONE);
                    edit.setBackgroundResource(R.drawable.ic_edit_blue);
                } else {
                    edit_name.setEnabled(true);
                    edit_name.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_mobile.setEnabled(true);
                    // Mobile gets a numeric keyboard, while email gets the email-address text
                    // variation.
                    edit_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edit_email.setEnabled(true);
                    edit_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    btn_save.setVisibility(View.VISIBLE);
                    edit.setBackgroundResource(R.drawable.ic_close_blue);
                }
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data layout is hidden while clearing, so the buttons cannot be tapped again
                // mid-logout.
                data_layout.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);

                SharedPreferences preferences = getSharedPreferences("GETS_AUTO_USER", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // clear() removes every key in the file, including user_id and status, not just
                // the login flag.
                editor.clear();
                // commit() writes synchronously and returns whether it succeeded, which lets a
                // failure restore the layouts and report an error.
                if(editor.commit()){
                    Intent intent = new Intent(ProfileActivity.this,LoginActivity.class);
                    startActivity(intent);
                    // Finishing means Back from the login screen cannot reopen this profile.
                    finish();
                } else {
                    progress.setVisibility(View.GONE);
                    data_layout.setVisibility(View.VISIBLE);
                    Snackbar.make(main_layout,"Error!! Failed",Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkData flags every invalid field at once; nothing is sent unless all three
                // pass.
                if (checkData()) {
                    String name = edit_name.getText().toString();
                    String email = edit_email.getText().toString();
                    String mobile = edit_mobile.getText().toString();

                    SharedPreferences sharedPreferences = getSharedPreferences("GETS_AUTO_USER",Context.MODE_PRIVATE);
                    // Falls back to "0" when no user_id has been stored.
                    String user_id = sharedPreferences.getString("user_id","0");
                    //Start Progress
                    progressDialog = new ProgressDialog(ProfileActivity.this);
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.progress_dialog);
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    //Update Profile
                    updateProfile(user_id,name,email,mobile);
                }
            }
        });
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this,PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        btn_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this,TermsOfUseActivity.class);
                startActivity(intent);
            }
        });
    }
    private void updateProfile(String id,String name, String email, String mobile) {
        // Builds a new service proxy on each call and stores it in the shared apiInterface field.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Profile>> call = apiInterface.updateProfile(id,name,email,mobile);
        call.enqueue(new Callback<List<Profile>>() {
            @Override
            public void onResponse(Call<List<Profile>> call, Response<List<Profile>> response) {
                // 202 is the server's failure answer, and an empty list holds no profile.
                if (response.isSuccessful() && response.code() != 202 && response.body() != null && !response.body().isEmpty()) {
                    user = response.body();
                    edit_name.setText(user.get(0).getName());
                    edit_mobile.setText(user.get(0).getMobile());
                    edit_email.setText(user.get(0).getEmail());

                     // The dialog is cancelled in the success path, the error branch and
                     // onFailure, so it never outlives the request.
                     progressDialog.cancel();
                    Snackbar.make(main_layout,"Changes Saved.",Snackbar.LENGTH_SHORT).show();
                } else {
                    // The switch also receives successful but unusable replies: a 200 with an
                    // empty list has code 200, so it shows the default message.
                    switch (response.code()){
                        case 404:
                            Snackbar.make(main_layout,"Unable to update !!",Snackbar.LENGTH_SHORT).show();
                            break;
                        case 202:
                            Snackbar.make(main_layout,"Failed to update!! Try again",Snackbar.LENGTH_SHORT).show();
                            break;
                        default:
                            Snackbar.make(main_layout,"Somwthing wents wrong!!",Snackbar.LENGTH_SHORT).show();
                            break;
                    }
                     progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<List<Profile>> call, Throwable t) {
                Snackbar.make(main_layout,"Error!! Unknown error!",Snackbar.LENGTH_SHORT).show();
                 progressDialog.cancel();
            }
        });
    }

    //Check user data
    private boolean checkData() {
        // A flag is used instead of returning early, so each failing field gets its own error in
        // one pass.
        boolean valid = true;
        if (isEmpty(edit_name)) {
            edit_name.setError("Field required");
            valid = false;
        }
        if (!isEmail(edit_email)) {
            edit_email.setError("Invalid Email");
            valid = false;
        }
        if (!isMobile(edit_mobile)) {
            edit_mobile.setError("Invalid Mobile");
            valid = false;
        }

        return valid;
    }

    private boolean isMobile(EditText editTextMobile) {
        String mobile = editTextMobile.getText().toString();
        // Patterns.PHONE allows separators such as spaces and dashes, so the length check counts
        // characters, not digits. "9876543210" and "98765-4321" both pass, while "+919876543210"
        // fails because it has 13 characters.
        return Patterns.PHONE.matcher(mobile).matches() && mobile.length() == 10;

    }

    private boolean isEmail(EditText editTextEmail) {
        String email = editTextEmail.getText().toString();
        // An empty string does not match EMAIL_ADDRESS, so a blank email is reported as invalid.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isEmpty(EditText etText) {
        // The text is not trimmed, so a name made only of spaces is not treated as empty.
        return TextUtils.isEmpty(etText.getText().toString());
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to this screen, for example after viewing the terms, so the
        // fetch overwrites any unsaved edits in the fields.
        SharedPreferences prefs = getSharedPreferences("GETS_AUTO_USER", Context.MODE_PRIVATE);
        String user_id = prefs.getString("user_id", "0");
        if (isNetworkConnected()) {
            //Get Profile
            fetchUser(user_id);
        } else {
            Snackbar.make(main_layout, "Unable to connect!!", Snackbar.LENGTH_SHORT).show();
        }
        // super.onStart() is called after the fetch has been queued; the request itself completes
        // later on the callback.
        super.onStart();
    }

    private void fetchUser(String user_id) {
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Profile>> call = apiInterface.getProfile(user_id);
        call.enqueue(new Callback<List<Profile>>() {
            @Override
            public void onResponse(Call<List<Profile>> call, Response<List<Profile>> response) {
                // 202 is the server's failure answer, and an empty list holds no profile.
                if (response.isSuccessful() && response.code() != 202 && response.body() != null && !response.body().isEmpty()) {
                    user = response.body();
                    edit_name.setText(user.get(0).getName());
                    edit_mobile.setText(user.get(0).getMobile());
                    edit_email.setText(user.get(0).getEmail());

                    // The progress indicator is swapped for the data layout only once all three
                    // fields hold server values.
                    progress.setVisibility(View.GONE);
                    data_layout.setVisibility(View.VISIBLE);
                } else {
                    switch (response.code()){

                        case 404:
                            Snackbar.make(main_layout,"Unable to fetch !!",Snackbar.LENGTH_SHORT).show();
                            break;
                        case 202:
                            Snackbar.make(main_layout,"Failed to fetch!! Try again",Snackbar.LENGTH_SHORT).show();
                            break;
                        default:
                            Snackbar.make(main_layout,"Somwthing wents wrong!!",Snackbar.LENGTH_SHORT).show();
                            break;
                    }
                    // Only the progress indicator is hidden here; data_layout keeps whatever
                    // visibility it already had.
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<Profile>> call, Throwable t) {
                Snackbar.make(main_layout,"Error!! Unknown error!!",Snackbar.LENGTH_SHORT).show();
                // Writes the failure cause to standard error, alongside the generic Snackbar
                // message.
                System.err.println(t.toString());
                progress.setVisibility(View.GONE);
            }
        });
    }


    public boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The active network is looked up twice, so both lookups are made against the current
        // connectivity state.
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected();
    }
}
