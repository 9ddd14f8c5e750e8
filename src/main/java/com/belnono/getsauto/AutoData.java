/*
 * Gson model for one auto's details: reg and halt numbers, halt point, police station, owner and
 * driver contacts, the licence and an optional UPI id, each exposed through a getter.
 */
package com.belnono.getsauto;

import com.google.gson.annotations.SerializedName;

/** The details of one auto, as the QR code's reg no finds them. An auto without UPI has no upi_id. */
public class AutoData {
    @SerializedName("reg_no")
    private String Reg_No;

    @SerializedName("halt_no")
    private String Halt_No;

    @SerializedName("halt_point")
    private String Halt_Point;

    @SerializedName("police_station")
    private String Police_Station;

    @SerializedName("owner_name")
    private String Owner_Name;

    @SerializedName("owner_mobile")
    private String Owner_Mobile;

    @SerializedName("driver_name")
    private String Driver_Name;

    @SerializedName("driver_mobile")
    private String Driver_Mobile;

    @SerializedName("licence")
    private String Licence;

    /**
     * Gson leaves this null when the answer has no upi_id key, so callers must expect null here.
     */
    @SerializedName("upi_id")
    private String UpiId;

    public String getReg_No() {
        return Reg_No;
    }

    public String getHalt_No() {
        return Halt_No;
    }

    public String getHalt_Point() {
        return Halt_Point;
    }

    public String getPolice_Station() {
        return Police_Station;
    }

    public String getOwner_Name() {
        return Owner_Name;
    }

    public String getOwner_Mobile() {
        return Owner_Mobile;
    }

    public String getDriver_Name() {
        return Driver_Name;
    }

    public String getDriver_Mobile() {
        return Driver_Mobile;
    }

    public String getLicence() {
        return Licence;
    }

    public String getUpiId() {
        return UpiId;
    }
}
