package com.elnolia;

/**
 * One line of the cart: a product, its unit price and how many of it.
 */
public class CartItem {

    private final String name;
    private final double unitPrice;
    private final int quantity;
    private final String imageUrl;

    public CartItem(String name, double unitPrice, int quantity, String imageUrl) {
        this.name = name;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
    }

    public String getName() { return name; }
    public double getUnitPrice() { return unitPrice; }
    public int getQuantity() { return quantity; }
    public String getImageUrl() { return imageUrl; }
}
