// Stand-in for the MobileAppTracker (TUNE) SDK's MATEventItem (com.mobileapptracker), which is not served here.
// Behaviour here: a plain value for one line item of a measured action.
package com.mobileapptracker;

public class MATEventItem {
    public final String item;
    public final int quantity;
    public final double unitPrice;
    public final double revenue;
    public final String attribute1;
    public final String attribute2;
    public final String attribute3;
    public final String attribute4;
    public final String attribute5;

    public MATEventItem(final String item, final int quantity, final double unitPrice, final double revenue) {
        this(item, quantity, unitPrice, revenue, null, null, null, null, null);
    }

    public MATEventItem(final String item, final String attribute1, final String attribute2, final String attribute3,
                        final String attribute4, final String attribute5) {
        this(item, 0, 0, 0, attribute1, attribute2, attribute3, attribute4, attribute5);
    }

    private MATEventItem(final String item, final int quantity, final double unitPrice, final double revenue,
                         final String attribute1, final String attribute2, final String attribute3,
                         final String attribute4, final String attribute5) {
        this.item = item;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.revenue = revenue;
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.attribute3 = attribute3;
        this.attribute4 = attribute4;
        this.attribute5 = attribute5;
    }
}
