/*
 * Declares an empty final class with no fields or methods.
 */
package com.elnolia;

public final class ReviewAdapter$$ExternalSyntheticBackport0 {
}
