/*
 * Holds one record as an int id plus ten string fields, with a getter and setter for each. Values
 * pass in and out unchanged, so numeric-looking fields such as d_amt, g_total and op_bal stay text
 * and are never parsed or checked here.
 */
package com.torvavel.collection.collection_app;

public class RecordList {
    int id;
    String name;
    String add;
    String plan;
    String phone;
    String d_amt;
    String g_total;
    String u_id;
    String op_bal;
    String tran_date;
    String button_state;

    /**
     * Leaves id at 0 and every string field null until the setters fill them in.
     */
    public RecordList() {
    }

    /**
     * Sets every field except op_bal and button_state, which stay null until setOp_bal or
     * setButton_state is called.
     */
    public RecordList(int id, String name, String add, String plan, String phone, String d_amt, String g_total, String u_id, String tran_date) {
        this.id = id;
        this.name = name;
        this.add = add;
        this.plan = plan;
        this.phone = phone;
        this.d_amt = d_amt;
        this.g_total = g_total;
        this.u_id = u_id;
        this.tran_date = tran_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int h_id) {
        this.id = h_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String h_name) {
        this.name = h_name;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The accessor names differ from the field names: getDaily_Coll and setDaily_Coll work on
     * d_amt.
     */
    public String getDaily_Coll() {
        return d_amt;
    }

    public void setDaily_Coll(String d_amt) {
        this.d_amt = d_amt;
    }

    /**
     * getGT_Total and setGT_Total read and write g_total.
     */
    public String getGT_Total() {
        return g_total;
    }

    public void setGT_Total(String g_total) {
        this.g_total = g_total;
    }

    public String getU_ID() {
        return u_id;
    }

    public void setU_ID(String u_id) {
        this.u_id = u_id;
    }

    /**
     * Returns null unless setOp_bal was called, since neither constructor sets op_bal.
     */
    public String getOp_bal(){ return op_bal;}

    public void setOp_bal(String op_bal){ this.op_bal = op_bal;}

    public String getTran_date() {
        return tran_date;
    }

    public void setTran_date(String h_date) {
        this.tran_date = h_date;
    }

    /**
     * Returns null unless setButton_state was called, since neither constructor sets button_state.
     */
    public String getButton_state() {
        return button_state;
    }

    public void setButton_state(String button_state) {
        this.button_state = button_state;
    }

}
