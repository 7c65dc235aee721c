/*
 * Holds one day's row of a report breakdown, which Gson fills from JSON through the serialized
 * names and which is read back through plain getters and setters. Being Serializable, an instance
 * can travel through Java serialization.
 */
package com.example.topmobilerepair.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyBreakdownItem implements Serializable {
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("workOrdersNumber")
    private Integer workOrdersNumber;

    /**
     * Boxed Float, so a missing or null "total" key leaves null rather than 0, and callers must
     * check before unboxing.
     */
    @Expose
    @SerializedName("total")
    private Float total;

    @Expose
    @SerializedName("paid")
    private Float paid;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getWorkOrdersNumber() {
        return workOrdersNumber;
    }

    public void setWorkOrdersNumber(Integer workOrdersNumber) {
        this.workOrdersNumber = workOrdersNumber;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public Float getPaid() {
        return paid;
    }

    public void setPaid(Float paid) {
        this.paid = paid;
    }
}
