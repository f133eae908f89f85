package com.tallarel.utils;

/**
 * 角标
 */
public class BadgeUtil {
}
