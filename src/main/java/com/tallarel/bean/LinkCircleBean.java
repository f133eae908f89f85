/*
 * Adds CircleBean display time text and a reference to the previous entry.
 */
package com.tallarel.bean;

public class LinkCircleBean extends CircleBean {
    public CharSequence[] timePrint;
    public LinkCircleBean previous;
}
