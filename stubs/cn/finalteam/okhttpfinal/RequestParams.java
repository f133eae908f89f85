// Stand-in for okhttpfinal (cn.finalteam), which no registry serves: the form fields of a request.
package cn.finalteam.okhttpfinal;

import okhttp3.FormBody;

public class RequestParams {
    private final FormBody.Builder form = new FormBody.Builder();

    /** A null value is sent as an empty field. */
    public void addFormDataPart(String key, String value) {
        form.add(key, value == null ? "" : value);
    }

    public void addFormDataPart(String key, int value) {
        form.add(key, String.valueOf(value));
    }

    FormBody build() {
        return form.build();
    }
}
