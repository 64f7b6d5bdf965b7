/*
 * Holds one row of the settings table, an id and a status string, together with the table and
 * column names and the CREATE TABLE statement built from them: an autoincrement integer key and
 * one text column.
 */
package com.veldalor.lockscreentorch;

public class Tokhirgoo {
    public static final String TABLE_NAME = "setings";

    public static final String MEM_ID = "id";
    public static final String STATUS = "status";


    private int id;
    private String stat;

    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + MEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + STATUS + " TEXT " + ")";

    public int getId() {
        return id;
    }

    public String getStatus() {
        return stat;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String stat) {
        this.stat = stat;
    }

}
