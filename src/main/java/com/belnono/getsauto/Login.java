/*
 * Gson model of one entry in the login and signup answers: a status flag plus the user's id, name,
 * mobile and email, read back through getters.
 */
package com.belnono.getsauto;

import com.google.gson.annotations.SerializedName;

public class Login {
    @SerializedName("status")
    private boolean Status;

    @SerializedName("user_id")
    private String User_Id;

    @SerializedName("name")
    private String Name;

    @SerializedName("mobile")
    private String Mobile;

    @SerializedName("email")
    private String Email;

    public boolean isStatus() {
        return Status;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public String getName() {
        return Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getEmail() {
        return Email;
    }
}
