/*
 * Declares an empty public class with no fields or methods.
 */
package com.norvotro.tangram.view;

public class CategoryByBrandList {
}
