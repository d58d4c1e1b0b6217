/*
 * Holds one catalogue item. The constructor takes the id, name, price, description, image and tag
 * lists and rating, and every other attribute starts empty until it is assigned through the public
 * fields.
 */
package com.elnolia;

import java.util.ArrayList;
import java.util.List;

public class Product {
    public String id;
    public String name;
    public double price;
    public String description;
    public List<String> images;
    public List<String> tags;
    /**
     * Stock, MRP and the other descriptive attributes are kept as strings, unlike price and
     * rating, which are doubles.
     */
    public String stockQuantity;
    public String mrp;
    public String brand;
    public String delivery;
    public String warranty;
    public String sku;
    public String dimensions;
    public String availability;
    public String category;
    public String weight;
    public String color;
    public double rating;
    public int reviewsCount;
    public List<String> features;

    /**
     * The images and tags lists are stored as given, not copied, so later changes by the caller
     * show through and a null argument stays null.
     */
    public Product(String id, String name, double price, String description,
                   List<String> images, List<String> tags, double rating) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.description = description;
        this.images = images;
        this.tags = tags;
        this.rating = rating;

        // Initialize others to safe defaults
        this.stockQuantity = "";
        this.mrp = "";
        this.brand = "";
        this.delivery = "";
        this.warranty = "";
        this.sku = "";
        this.dimensions = "";
        this.availability = "";
        this.category = "";
        this.weight = "";
        this.color = "";
        this.reviewsCount = 0;
        // Each product gets its own mutable ArrayList, so features can be appended without a null
        // check.
        this.features = new ArrayList<>();
    }

    /**
     * Getters return the fields themselves, including the live list references; since the fields
     * are also public, both routes see the same values.
     */
    public String getId() { return id; }
    public String getName() { return name; }
    public double getPrice() { return price; }
    public String getDescription() { return description; }
    public List<String> getImages() { return images; }
    public List<String> getTags() { return tags; }
    public String getStockQuantity() { return stockQuantity; }
    public String getMrp() { return mrp; }
    public String getBrand() { return brand; }
    public String getDelivery() { return delivery; }
    public String getWarranty() { return warranty; }
    public String getSku() { return sku; }
    public String getDimensions() { return dimensions; }
    public String getAvailability() { return availability; }
    public String getCategory() { return category; }
    public String getWeight() { return weight; }
    public String getColor() { return color; }
    public double getRating() { return rating; }
    public int getReviewsCount() { return reviewsCount; }
    public List<String> getFeatures() { return features; }
}
