/*
 * Declares an empty class with no fields or methods.
 */
package com.norvotro.http.okhttp;

public class MapManager {
}
