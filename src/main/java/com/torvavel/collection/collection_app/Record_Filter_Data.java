/*
 * Plain data holder with no logic of its own; DatabaseHandler.getRecListfilter returns a list of
 * these for one date, one per logged payment.
 */
package com.torvavel.collection.collection_app;

/**
 * Holds one CollTb2 row: a payment logged for a customer (u_id, name) on a date.
 */
public class Record_Filter_Data {
    int id1;
    /**
     * Tests compare un_id with the customer's getU_ID(), so it ties a logged payment back to its
     * customer row.
     */
    String un_id;
    String name;
    String date;
    double d_record;

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public String getUn_id() {
        return un_id;
    }

    public void setUn_id(String un_id) {
        this.un_id = un_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getD_record() {
        return d_record;
    }

    public void setD_record(double d_record) {
        this.d_record = d_record;
    }

}
