/*
 * Represents one repair work order as exchanged in JSON, with Gson filling each field from its
 * serialized name: customer and device details, money amounts, staff names, timestamps and a set
 * of boolean flags. Accessors read and write fields directly except getStatus, which turns the
 * stored status code into a display label. Because setStatus stores the raw code and Gson reads
 * and writes the field itself, JSON carries the code while callers of getStatus see the label or
 * null. Being Serializable, a whole order can pass through Java serialization.
 */
package com.example.topmobilerepair.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class WorkOrderModel implements Serializable {
    /**
     * Primitive int, so an absent "id" key leaves 0 rather than null, and that 0 cannot be told
     * apart from a real id of 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("document_number")
    private String documentNumber;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    /**
     * Date fields are parsed with the date format of the Gson instance that reads the JSON, and a
     * string in another form makes parsing fail.
     */
    @Expose
    @SerializedName("creation_date")
    private Date creationDate;
    @Expose
    @SerializedName("modified_by")
    private String lastModifiedBy;
    /**
     * Kept with lastModifiedBy as received, and nothing here updates either one when a setter
     * changes the order.
     */
    @Expose
    @SerializedName("modified_at")
    private Date modifiedAt;
    @Expose
    @SerializedName("account_code")
    private String accountCode;
    @Expose
    @SerializedName("customer_name")
    private String customerName;
    @Expose
    @SerializedName("customer_phone")
    private String customerPhone;
    @Expose
    @SerializedName("customer_mobile")
    private String customerMobile;
    @Expose
    @SerializedName("manufacturer_name")
    private String manufacturerName;
    @Expose
    @SerializedName("phone_name")
    private String phoneName;
    @Expose
    @SerializedName("imei")
    private String imei;
    @Expose
    @SerializedName("bug")
    private String bug;
    @Expose
    @SerializedName("work_description")
    private String work_description;
    /**
     * Holds the raw status code from JSON; getStatus translates it and setStatus writes it
     * unchanged.
     */
    @Expose
    @SerializedName("status")
    private String workOrderStatus;
    /**
     * Money amounts are boxed Double, so each is null when its key is missing and must be checked
     * before arithmetic.
     */
    @Expose
    @SerializedName("parts_money")
    private Double parts_money;
    @Expose
    @SerializedName("total_money")
    private Double total_money;
    /**
     * Stored apart from total_money, and nothing here compares the two or derives one from the
     * other.
     */
    @Expose
    @SerializedName("agreed_price")
    private Double agreed_price;
    @Expose
    @SerializedName("worked_by")
    private String worked_by;
    /**
     * Primitive booleans, like the flags further down, read as false both when the key is false
     * and when it is absent.
     */
    @Expose
    @SerializedName("paid")
    private boolean paid;
    @Expose
    @SerializedName("fiscal")
    private boolean fiscal;
    @Expose
    @SerializedName("side_notes")
    private String side_notes;

    /**
     * Follows the same Gson parsing rule as creationDate, and is null when the key is missing.
     */
    @Expose
    @SerializedName("out_at")
    private Date out_at;



    @Expose
    @SerializedName("memory_card")
    private boolean memory_card;
    @Expose
    @SerializedName("headset")
    private boolean headset;
    @Expose
    @SerializedName("ac_adapter")
    private boolean ac_adapter;
    @Expose
    @SerializedName("battery")
    private boolean battery;
    @Expose
    @SerializedName("packaging")
    private boolean packaging;
    @Expose
    @SerializedName("warranty")
    private boolean warranty;
    @Expose
    @SerializedName("complaint")
    private boolean complaint;
    @Expose
    @SerializedName("supplier_name")
    private String supplier_name;

    @Expose
    @SerializedName("bag")
    private boolean bag;








    /**
     * Accessor names follow the field names, underscores included, so a renamed field needs its
     * getter and setter renamed by hand. Gson itself uses only the fields and their serialized
     * names.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getBug() {
        return bug;
    }

    public void setBug(String bug) {
        this.bug = bug;
    }

    public String getWork_description() {
        return work_description;
    }

    public void setWork_description(String work_description) {
        this.work_description = work_description;
    }

    /**
     * Maps the stored code to a label by exact, case-sensitive match. "WAITING_PARTS" gives
     * "Waiting parts", while "waiting_parts" or any code outside the five listed cases gives null,
     * as does a null field. Callers therefore cannot tell an unknown code from a missing one, and
     * the result cannot be passed back to setStatus to restore the code.
     */
    public String getStatus() {
        // Needed before the switch, because switching on a null String throws
        // NullPointerException.
        if (this.workOrderStatus == null) return null;
        switch (this.workOrderStatus){
            case "STORNO":
                return "Storno";
            case "CANT_BE_DONE":
                return "Can't be done";
            case "GUARANTEE":
                return "Guarantee";
            case "WAITING_PARTS":
                return "Waiting parts";
            case "WAITING_CUSTOMER_CONFIRMATION":
                return "Waiting customer confirmation";
            // Every code without its own case falls here and yields null.
            default:
                return null;

        }
    }

    /**
     * Stores the value as given, so setStatus("STORNO") then getStatus() returns "Storno", whereas
     * setStatus("Storno") makes getStatus() return null.
     */
    public void setStatus(String status) {
        this.workOrderStatus = status;
    }


    public Double getParts_money() {
        return parts_money;
    }

    public void setParts_money(Double parts_money) {
        this.parts_money = parts_money;
    }

    public Double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(Double total_money) {
        this.total_money = total_money;
    }

    public Double getAgreed_price() {
        return agreed_price;
    }

    public void setAgreed_price(Double agreed_price) {
        this.agreed_price = agreed_price;
    }

    public String getWorked_by() {
        return worked_by;
    }

    public void setWorked_by(String worked_by) {
        this.worked_by = worked_by;
    }

    /**
     * The is-style accessors return primitive booleans, so they never yield null.
     */
    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isFiscal() {
        return fiscal;
    }

    public void setFiscal(boolean fiscal) {
        this.fiscal = fiscal;
    }

    public String getSide_notes() {
        return side_notes;
    }

    public void setSide_notes(String side_notes) {
        this.side_notes = side_notes;
    }

    public Date getOut_at() {
        return out_at;
    }

    public void setOut_at(Date out_at) {
        this.out_at = out_at;
    }



    public boolean isMemory_card() {
        return memory_card;
    }

    public void setMemory_card(boolean memory_card) {
        this.memory_card = memory_card;
    }

    public boolean isHeadset() {
        return headset;
    }

    public void setHeadset(boolean headset) {
        this.headset = headset;
    }

    public boolean isAc_adapter() {
        return ac_adapter;
    }

    public void setAc_adapter(boolean ac_adapter) {
        this.ac_adapter = ac_adapter;
    }

    public boolean isBattery() {
        return battery;
    }

    public void setBattery(boolean battery) {
        this.battery = battery;
    }

    public boolean isPackaging() {
        return packaging;
    }

    public void setPackaging(boolean packaging) {
        this.packaging = packaging;
    }

    public boolean isWarranty() {
        return warranty;
    }

    public void setWarranty(boolean warranty) {
        this.warranty = warranty;
    }

    public boolean isComplaint() {
        return complaint;
    }

    public void setComplaint(boolean complaint) {
        this.complaint = complaint;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public boolean isBag() {
        return bag;
    }

    public void setBag(boolean bag) {
        this.bag = bag;
    }
}
