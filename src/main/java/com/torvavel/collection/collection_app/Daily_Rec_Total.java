/*
 * Holds one double total, which DatabaseHandler fills from the single result column of a SUM
 * query.
 */
package com.torvavel.collection.collection_app;

public  class Daily_Rec_Total {
    double d_total;

    public  Daily_Rec_Total ( ){
    }

    public double  getD_total() {
        return d_total;    }

    public void  setD_total(double   d_total) {
        this.d_total = d_total;    }

}
