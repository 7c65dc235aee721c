/*
 * Carries one report response as Gson maps it from JSON: money totals, the work orders behind
 * them, per-day rows as DailyBreakdownItem and a count per status. Nothing is computed here. Every
 * value is stored and returned as received, and no field is checked against another.
 */
package com.example.topmobilerepair.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ReportModel {
    @Expose
    @SerializedName("work_orders")
    private List<WorkOrderModel> workOrders;
    /**
     * The money figures below are boxed Float, so each is null when its key is absent and unboxing
     * it then throws NullPointerException. Float also keeps only about seven significant digits.
     */
    @Expose
    @SerializedName("total")
    private Float total;
    @Expose
    @SerializedName("parts")
    private Float parts;
    @Expose
    @SerializedName("profit")
    private Float profit;
    @Expose
    @SerializedName("debt")
    private Float debt;
    @Expose
    @SerializedName("parts_charged")
    private Float partsCharged;
    @Expose
    @SerializedName("parts_uncharged")
    private Float partsUncharged;
    @Expose
    @SerializedName("storno")
    private Float storno;
    @Expose
    @SerializedName("cant_be_done")
    private Float cantBeDone;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Read as Integer, unlike the Float paid of DailyBreakdownItem, so Gson fails on a fractional
     * value here such as 12.5 instead of rounding it.
     */
    @Expose
    @SerializedName("paid")
    private Integer paid;

    /**
     * Separate from workOrders, and nothing here keeps it equal to that list's size.
     */
    @Expose
    @SerializedName("work_orders_number")
    private Integer workOrdersNumber;

    /**
     * One entry per day of the report, in the order of the JSON array; null when the key is
     * missing.
     */
    @Expose
    @SerializedName("daily_breakdown")
    private List<DailyBreakdownItem> dailyBreakdown;


    /**
     * Maps a status key to its count. Gson builds the map from a JSON object, and a missing key
     * leaves the whole map null.
     */
    @Expose
    @SerializedName("counts_by_status")
    private Map<String, Integer> countsByStatus;


    public List<DailyBreakdownItem> getDailyBreakdown() {
        return dailyBreakdown;
    }

    public void setDailyBreakdown(List<DailyBreakdownItem> dailyBreakdown) {
        this.dailyBreakdown = dailyBreakdown;
    }

    public Integer getWorkOrdersNumber() {
        return workOrdersNumber;
    }

    public void setWorkOrdersNumber(Integer workOrdersNumber) {
        this.workOrdersNumber = workOrdersNumber;
    }

    public List<WorkOrderModel> getWorkOrders() {
        return workOrders;
    }

    public void setWorkOrders(List<WorkOrderModel> workOrders) {
        this.workOrders = workOrders;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public Float getParts() {
        return parts;
    }

    public void setParts(Float parts) {
        this.parts = parts;
    }

    public Float getProfit() {
        return profit;
    }

    public void setProfit(Float profit) {
        this.profit = profit;
    }

    public Float getDebt() {
        return debt;
    }

    public void setDebt(Float debt) {
        this.debt = debt;
    }

    public Float getPartsCharged() {
        return partsCharged;
    }

    public void setPartsCharged(Float partsCharged) {
        this.partsCharged = partsCharged;
    }

    public Float getPartsUncharged() {
        return partsUncharged;
    }

    public void setPartsUncharged(Float partsUncharged) {
        this.partsUncharged = partsUncharged;
    }

    public Float getStorno() {
        return storno;
    }

    public void setStorno(Float storno) {
        this.storno = storno;
    }

    public Float getCantBeDone() {
        return cantBeDone;
    }

    public void setCantBeDone(Float cantBeDone) {
        this.cantBeDone = cantBeDone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getPaid() {
        return paid;
    }

    public void setPaid(Integer paid) {
        this.paid = paid;
    }

    public Map<String, Integer> getCountsByStatus() {
        return countsByStatus;
    }

    public void setCountsByStatus(Map<String, Integer> countsByStatus) {
        this.countsByStatus = countsByStatus;
    }
}
