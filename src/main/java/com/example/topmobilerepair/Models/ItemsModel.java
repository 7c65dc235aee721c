/*
 * Wraps a paged list response: Gson puts the "data" array into WorkOrderModel items and
 * "recordsTotal" into the overall count.
 */
package com.example.topmobilerepair.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsModel {
    @Expose
    @SerializedName("data")
    private List<WorkOrderModel> itemList;
    @SerializedName("recordsTotal")
    private long totalElements;

    public List<WorkOrderModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<WorkOrderModel> itemList) {
        this.itemList = itemList;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }
}
