/*
 * Builds endpoint URLs by joining the https scheme, a fixed server base and a per-feature path.
 * The getters rebuild the string on every call, so Login.getLoginUrl yields the base URL followed
 * by /login.
 */
package com.norvotro.http.okhttp;

/**
 * http请求统一管理
 */
public class UrlManager {
    private static final String HTTP = "https://";
    //服务器的地址
    private static final String HTTP_URL = "203.0.113.17/qqb";
    private static String getHttpUrl(){
        // No separator is added between the parts, so each endpoint constant must begin with a
        // slash.
        return HTTP + HTTP_URL;
    }

    /**
     * 登录相关接口
     */
    public final static class Login{
        private static final String LOGIN_URL = "/login";
        private static final String LOGINOUT_URL = "/loginOut";
        public static String getLoginUrl(){
            return getHttpUrl() + LOGIN_URL;
        }
        public static String getLoginOutUrl(){
            return getHttpUrl() + LOGINOUT_URL;
        }
    }

    /**
     * 首页分类接口
     */
    public final static class Category{
        private static final String CATEGORY_URL = "/index.php";
        public static String getCategoryUrl(){
            return getHttpUrl() + CATEGORY_URL;
        }
    }
}
