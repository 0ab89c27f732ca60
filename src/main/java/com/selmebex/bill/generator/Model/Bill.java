/*
 * Holds one invoice as private fields, each set separately through a setter. Every value except
 * the product lines is a String, so amounts and dates keep their display form and any sum must
 * parse them first.
 */
package com.selmebex.bill.generator.Model;

import java.util.List;

/**
 * An invoice's data, stored under the user's Invoices: seller, buyer, lines, tax, totals and the
 * name of its PDF file. Amounts are kept as the text the form shows.
 */
public class Bill {

    /**
     * The four company fields describe the seller, phone included. The three invoiceCompany fields
     * below describe the buyer and have no phone.
     */
    private String companyName;
    private String companyAddress;
    private String companyPhone;
    private String companyTaxNumber;
    private String invoiceCompanyName;
    private String invoiceCompanyAddress;
    private String invoiceCompanyTaxNumber;
    /**
     * invoiceNumber and invoiceDate are text, not a counter or a Date, so ordering by them orders
     * strings: "10" sorts before "9".
     */
    private String invoiceNumber;
    private String invoiceDate;
    /**
     * taxPercentage, taxAmount and totalAmount are not tied together here, and nothing in this
     * class checks that taxAmount matches the percentage applied to the line amounts.
     */
    private String taxPercentage;
    private String taxAmount;
    private String totalAmount;
    private String note;
    private String invoiceName;
    /**
     * Each Product line carries its own price, quantity and amount, while the total above is a
     * separate string.
     */
    private List<Product> listProducts;
    private String userId;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyTaxNumber() {
        return companyTaxNumber;
    }

    public void setCompanyTaxNumber(String companyTaxNumber) {
        this.companyTaxNumber = companyTaxNumber;
    }

    public String getInvoiceCompanyName() {
        return invoiceCompanyName;
    }

    public void setInvoiceCompanyName(String invoiceCompanyName) {
        this.invoiceCompanyName = invoiceCompanyName;
    }

    public String getInvoiceCompanyAddress() {
        return invoiceCompanyAddress;
    }

    public void setInvoiceCompanyAddress(String invoiceCompanyAddress) {
        this.invoiceCompanyAddress = invoiceCompanyAddress;
    }

    public String getInvoiceCompanyTaxNumber() {
        return invoiceCompanyTaxNumber;
    }

    public void setInvoiceCompanyTaxNumber(String invoiceCompanyTaxNumber) {
        this.invoiceCompanyTaxNumber = invoiceCompanyTaxNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    /**
     * listProducts and userId can be set, but this class has no getter for either.
     */
    public void setListProducts(List<Product> listProducts) {
        this.listProducts = listProducts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
