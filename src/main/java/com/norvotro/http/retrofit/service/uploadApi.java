/*
 * Empty public class with no fields or methods.
 */
package com.norvotro.http.retrofit.service;

public class uploadApi {
}
