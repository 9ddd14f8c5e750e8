/*
 * Holds one user's id, name, mobile number and email, which Gson fills from the JSON keys named in
 * the annotations. There are no setters, so the values stay as constructed or deserialized.
 */
package com.belnono.getsauto;

import com.google.gson.annotations.SerializedName;

public class Profile {
    @SerializedName("id")
    private  String Id;

    @SerializedName("name")
    private  String Name;

    @SerializedName("mobile")
    private  String Mobile;

    @SerializedName("email")
    private  String Email;

    public Profile(String id, String name, String mobile, String email) {
        Id = id;
        Name = name;
        Mobile = mobile;
        Email = email;
    }

    public String getId() {
        return Id;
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
