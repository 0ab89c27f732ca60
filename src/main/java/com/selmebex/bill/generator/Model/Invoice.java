/*
 * Describes one invoice PDF by name, file path and serial text, with its date held twice: date as
 * display text and createdDate as a java.util.Date.
 */
package com.selmebex.bill.generator.Model;

import java.util.Date;

/**
 * An invoice PDF of the invoice directory, as My invoices lists it.
 */
public class Invoice {

    private String name;
    private String date;
    private Date createdDate;
    /**
     * invoicePath is the full path of the PDF file, which lies inside Common.InvoiceDirectory.
     */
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

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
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
