package com.selmebex.bill.generator.Model;

import java.util.Date;

/**
 * An invoice PDF of the invoice directory, as My invoices lists it.
 */
public class Invoice {

    private String name;
    private String date;
    private Date creadedDate;
    private String invoicePath;
    private String srNo;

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

    public Date getCreadedDate() {
        return creadedDate;
    }

    public void setCreadedDate(Date creadedDate) {
        this.creadedDate = creadedDate;
    }

    public String getInvoicePath() {
        return invoicePath;
    }

    public void setInvoicePath(String invoicePath) {
        this.invoicePath = invoicePath;
    }

    public String getSrNo() {
        return srNo;
    }
}
