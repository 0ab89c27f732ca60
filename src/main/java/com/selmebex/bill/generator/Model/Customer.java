/*
 * Serializable, so a customer can go into a fragment's arguments Bundle when it is opened for
 * editing; id has accessors, while name, address and taxno are public fields.
 */
package com.selmebex.bill.generator.Model;

import java.io.Serializable;

/**
 * A buyer kept under the user's Customers.
 */
public class Customer implements Serializable {

    private String id;
    public String name;
    public String address;
    public String taxno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
