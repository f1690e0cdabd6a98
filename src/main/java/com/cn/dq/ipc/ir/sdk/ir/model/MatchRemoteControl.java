/*
 * Gson model of one candidate remote in a match reply. SerializedName maps the short JSON keys v,
 * t, be_rmodel, order_no and rc_command onto readable Java names. Other fields use their own names
 * as keys. The keys arrive as a JSON object and are parsed into a map from key name to KeyCode,
 * whereas RemoteControl keeps rc_command as plain text.
 */
package com.cn.dq.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A candidate remote offered while matching: its id, version, device type, models, description,
 * order number, zip flag and its keys by key name.
 */
public class MatchRemoteControl {
    /**
     * Remote id kept as text; RemoteControl reads the same key.
     */
    private String rid;
    private String name;
    @SerializedName("v")
    private int version;
    @SerializedName("t")
    private int tId;
    /**
     * Filled from JSON and settable, with no getter in this class.
     */
    private int codeset;
    @SerializedName("be_rmodel")
    private String beRmodel;
    private String rmodel;
    private String rdesc;
    @SerializedName("order_no")
    private String orderNo;
    private int zip;
    @SerializedName("rc_command")
    private HashMap<String, KeyCode> rcCommand;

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

    public void settId(int tId) {
        this.tId = tId;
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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public HashMap<String, KeyCode> getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(HashMap<String, KeyCode> rcCommand) {
        this.rcCommand = rcCommand;
    }

    @Override
    public String toString() {
        // Uses the JSON key names, e.g. v= and t=, and prints each map entry through
        // KeyCode.toString.
        return "MatchRemoteControl{rid='" + rid + "', name='" + name + "', v=" + version + ", t=" + tId
                + ", be_rmodel='" + beRmodel + "', rmodel='" + rmodel + "', rdesc='" + rdesc
                + "', order_no='" + orderNo + "', zip=" + zip + ", rc_command=" + rcCommand + "}";
    }
}
