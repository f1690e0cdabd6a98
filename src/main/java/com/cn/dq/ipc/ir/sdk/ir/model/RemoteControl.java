/*
 * Gson model of one remote's full detail, with the same short-key mapping as MatchRemoteControl.
 * The difference is rc_command, which is held as a String, so the key commands stay as text for
 * the caller to decode separately. The type number has a getter only, and codeset has a setter
 * only.
 */
package com.cn.dq.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.SerializedName;

/**
 * The full detail of one remote: id, version, name, code set, models, description, zip flag and
 * its key commands kept as raw JSON text.
 */
public class RemoteControl {
    /**
     * Remote id kept as text.
     */
    private String rid;
    private String name;
    @SerializedName("v")
    private int version;
    @SerializedName("t")
    private int tId;
    /**
     * Filled from JSON or by setCodeset; it is read back only by toString.
     */
    private int codeset;
    @SerializedName("be_rmodel")
    private String beRmodel;
    private String rmodel;
    private String rdesc;
    @SerializedName("order_no")
    private String orderNo;
    /**
     * Same zip key as in MatchRemoteControl.
     */
    private int zip;
    @SerializedName("rc_command")
    private String rcCommand;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int gettId() {
        return tId;
    }

    public void setCodeset(int codeset) {
        this.codeset = codeset;
    }

    public String getBeRmodel() {
        return beRmodel;
    }

    public void setBeRmodel(String beRmodel) {
        this.beRmodel = beRmodel;
    }

    public String getRmodel() {
        return rmodel;
    }

    public void setRmodel(String rmodel) {
        this.rmodel = rmodel;
    }

    public String getRdesc() {
        return rdesc;
    }

    public void setRdesc(String rdesc) {
        this.rdesc = rdesc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public String getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(String rcCommand) {
        this.rcCommand = rcCommand;
    }

    @Override
    public String toString() {
        // Prints codeset, which MatchRemoteControl's toString does not include.
        return "RemoteControl{rid='" + rid + "', name='" + name + "', v=" + version + ", t=" + tId
                + ", codeset=" + codeset + ", be_rmodel='" + beRmodel + "', rmodel='" + rmodel
                + "', rdesc='" + rdesc + "', zip=" + zip + ", rc_command='" + rcCommand + "'}";
    }
}
