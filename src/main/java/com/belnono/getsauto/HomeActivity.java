/*
 * Shows the autos the server lists. onCreate binds the layout's views and wires the profile button
 * to start ProfileActivity, then fetchAutos calls ApiInterface.getAutos asynchronously. A
 * successful answer with a body gives the RecyclerView a new SheetAdapter over that list. Any
 * other HTTP answer, or a failed connection, shows a short Snackbar on the root layout and leaves
 * the list without an adapter.
 */
package com.belnono.getsauto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen, opened after login or signup. Lists the autos through SheetAdapter; the profile
 * button opens ProfileActivity.
 */
public class HomeActivity extends AppCompatActivity {
    private RelativeLayout layout;
    private RecyclerView autos;
    private Button profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        layout = findViewById(R.id.layout_home);
        autos = findViewById(R.id.recycler_autos);
        profile = findViewById(R.id.btn_profile);

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        fetchAutos();
    }

    /**
     * Creates the ApiInterface from the shared Retrofit on each call. enqueue runs the request off
     * the main thread and, on Android, delivers onResponse or onFailure back on it, so the views
     * can be touched there.
     */
    private void fetchAutos() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Auto>> call = apiInterface.getAutos();
        call.enqueue(new Callback<List<Auto>>() {
            @Override
            public void onResponse(Call<List<Auto>> call, Response<List<Auto>> response) {
                // A 2xx answer with an empty JSON list still passes and yields an empty adapter.
                // The Snackbar covers only non-2xx codes or a null body.
                if (response.isSuccessful() && response.body() != null) {
                    autos.setAdapter(new SheetAdapter(response.body(), HomeActivity.this));
                } else {
                    Snackbar.make(layout, "Failed..! Something wents wrong.", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Auto>> call, Throwable t) {
                Snackbar.make(layout, "Unable to connect!! Check your connection.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
