/*
 * Holds the data of one stored order. OrdersDBHelper builds it from a row of the user_orders
 * table, and callers read it back through getters; the class has no setters.
 */
package com.elnolia;

public class OrderModel {

    private int id;
    private String userId;
    private String productName;
    private String imageUrl;
    private double price;
    private int quantity;
    private String status;
    private String paymentStatus;
    private String timestamp;
    private String proof;

    /**
     * Declared after the other fields, and it is also the last constructor argument.
     */
    private String txnId;

    public String getTxnId() { return txnId; }

    // An order is final once its status is "paid" or "failed"
    public boolean isFinalStatus() {
        // Case-insensitive, so "PAID" or "Failed" also count. This checks status, not
        // paymentStatus.
        return status.equalsIgnoreCase("paid") || status.equalsIgnoreCase("failed");
    }

    /**
     * Stores each argument as given. timestamp comes before proof, so callers must pass them in
     * that order or the two strings get swapped.
     */
    public OrderModel(
            int id,
            String userId,
            String productName,
            String imageUrl,
            double price,
            int quantity,
            String status,
            String paymentStatus,
            String timestamp,
            String proof,
            String txnId
    ) {
        this.id = id;
        this.userId = userId;
        this.productName = productName;
        this.imageUrl = imageUrl;
        this.price = price;
        this.quantity = quantity;
        this.status = status;
        this.paymentStatus = paymentStatus;
        this.timestamp = timestamp;
        this.proof = proof;
        this.txnId = txnId;
    }

    // Getters
    public int getId() { return id; }
    public String getUserId() { return userId; }
    public String getProductName() { return productName; }
    public String getImageUrl() { return imageUrl; }
    public double getPrice() { return price; }
    public int getQuantity() { return quantity; }
    public String getStatus() { return status; }
    public String getPaymentStatus() { return paymentStatus; }
    public String getTimestamp() { return timestamp; }
    public String getProof() { return proof; }
}
