/*
 * Binds a list of Auto entries to rows inflated from R.layout.item, showing the registration
 * number, the name and a driver photo that Glide loads from a URL built from the uppercased
 * registration number. A row's call button opens the dialer. Tapping the row opens
 * ScanResultActivity with the "reg_no" extra that activity reads. Both launches go through the
 * application context, so they need FLAG_ACTIVITY_NEW_TASK.
 */
package com.belnono.getsauto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SheetAdapter extends RecyclerView.Adapter<SheetAdapter.MyviewHolder> {

/**
 * Kept by reference; getItemCount follows whatever size this list has.
 */
private List<Auto> auto;
private Context context;

public SheetAdapter(List<Auto> auto, Context context) {
        this.auto = auto;
        this.context = context;
        }

@NonNull
@Override
public SheetAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item,parent,false);
        return new MyviewHolder(view);
        }

@Override
public void onBindViewHolder(@NonNull SheetAdapter.MyviewHolder holder, final int position) {
        // position is captured as final by the click listeners below, so each listener keeps the
        // index it was bound with.
        holder.reg_no.setText(auto.get(position).getReg_no());
        holder.name.setText(auto.get(position).getName());

        // Shows the loading drawable while the photo downloads and the error drawable if the load
        // fails, for example when no photo exists for that number.
        Glide.with(context)
        .load("http://autoapp.example/dist/assets/images/Drivers/"+auto.get(position).getReg_no().toUpperCase()+".jpg")
        .error(R.drawable.error)
        .placeholder(R.drawable.loading)
        .into(holder.profile);


        holder.call.setOnClickListener(new View.OnClickListener() {
@RequiresApi(api = Build.VERSION_CODES.M)
@Override
public void onClick(View view) {
        Intent callintent = new Intent(Intent.ACTION_DIAL);
        callintent.setData(Uri.parse("tel:" + auto.get(position).getMobile()));
        // The application context has no task of its own, so NEW_TASK is required to start the
        // dialer from it.
        callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.getApplicationContext().startActivity(callintent);
        }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        Intent intent = new Intent(context.getApplicationContext(),ScanResultActivity.class);
        intent.putExtra("reg_no",auto.get(position).getReg_no());
        // started from the application context, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
        }
        });
        }

@Override
public int getItemCount() {
        // Row count equals the list size, so an empty list shows no rows.
        return auto.size();
        }

/**
 * Looks up the row's four child views once, so rebinding a recycled row skips findViewById.
 */
public static class MyviewHolder extends RecyclerView.ViewHolder{

    TextView reg_no,name;
    ImageButton call;
    CircleImageView profile;

    public MyviewHolder(@NonNull View itemView) {
        super(itemView);

        reg_no = itemView.findViewById(R.id.txt_reg_no);
        name = itemView.findViewById(R.id.txt_name);
        call = itemView.findViewById(R.id.btn_call);
        profile = itemView.findViewById(R.id.img_profile);

    }
}
}
