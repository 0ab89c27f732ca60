package com.selmebex.bill.generator.Model;

/**
 * A purchased subscription, written under MyDb/Users/<token>.
 */
public class UserSubscription {

    public String CreadtedOn;
    public String UserId;
    public String Subscription;
}
