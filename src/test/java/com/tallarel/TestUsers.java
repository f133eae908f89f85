package com.tallarel;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallarel.app.MyApplication;
import com.tallarel.utils.MD5;
import com.tallarel.utils.PreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Test set-up on the stand-in server: users other than the one at the screen, and a signed-in app. */
public final class TestUsers {
    public static final String PASSWORD = "abc123";
    private static final Random RANDOM = new Random();

    /** A phone number no other test uses. */
    public static String newMobile() {
        return "139" + (10000000 + RANDOM.nextInt(89999999));
    }

    /** Posts one API call to the stand-in and returns the envelope {code, message, data}. */
    public static JsonObject api(String c, String a, String... keyValues) throws IOException {
        StandInServer.ensureStarted();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL("http://www.server.example/index.php?m=API&c=" + c + "&a=" + a).openConnection(Proxy.NO_PROXY);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream o = con.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers a user with PASSWORD and returns its token. */
    public static String register(String mobile) throws IOException {
        return api("user", "regist", "mobile", mobile, "password", MD5.md5(PASSWORD)).getAsJsonObject("data").get("token").getAsString();
    }

    /** A new registered user, signed in as LoginActivity leaves the app (token and user saved). */
    public static String signIn() throws IOException {
        String token = register(newMobile());
        JsonObject user = api("user", "userinfo", "token", token).getAsJsonObject("data");
        Context app = RuntimeEnvironment.getApplication();
        MyApplication.token = token;
        PreferencesUtil.putString(app, "token", token);
        MyApplication.updateUser(user.toString());
        return token;
    }
}
