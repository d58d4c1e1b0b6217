package com.elnolia;

/**
 * One product review as ReviewAdapter shows it.
 */
public class ReviewItem {
    public String username;
    public String reviewText;
    public int rating;   // stars, 0 to 5

    public ReviewItem(String username, String reviewText, int rating) {
        this.username = username;
        this.reviewText = reviewText;
        this.rating = rating;
    }
}
