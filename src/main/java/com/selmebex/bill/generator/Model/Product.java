package com.selmebex.bill.generator.Model;

import java.io.Serializable;

/**
 * A product or service: kept under the user's Products, and as a line of an invoice, where amount
 * is price times quantity.
 */
public class Product implements Serializable {

    private String id;
    private String name;
    private float price;
    private float quantity;
    private float amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
