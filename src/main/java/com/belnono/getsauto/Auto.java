package com.belnono.getsauto;

import com.google.gson.annotations.SerializedName;

/** A row of the autos list: the auto's reg no and its driver's name and mobile. */
public class Auto {
    @SerializedName("reg_no")
    private String Reg_no;

    @SerializedName("name")
    private String Name;

    @SerializedName("mobile")
    private String Mobile;

    public String getReg_no() {
        return Reg_no;
    }

    public String getName() {
        return Name;
    }

    public String getMobile() {
        return Mobile;
    }
}
