package com.norvotro.entity;

/**
 * One entry of the balance list that HttpApi.getBalance reads (index.php).
 */
public class HttpData {
}
