/*
 * Builds a request body map: the caller's parameters sit under "Parameters" inside a
 * common-parameter map, which Gson turns into a JSON string stored under the single key "req".
 */
package com.norvotro.http.retrofit;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ParameterUtil {

    /**
     * 前置公共参数
     */
    public static Map<String,Object> getCommonParameters(){
        return new HashMap<>();
    }

    /**
     * 封装提交参数
     */
    public static HashMap<String, Object> packageParameters(Map<String,Object> originParam) {
        Gson gson = new Gson();
        Map<String,Object> parameterMap = getCommonParameters();
         // Null or empty input adds nothing, so "req" holds the JSON of an empty map, "{}".
         if(originParam != null && originParam.size() >0){
             parameterMap.put("Parameters",originParam);
        }
        //按照接口定义好HttpBody
        HashMap<String, Object> params = new HashMap<>();
        params.put("req", gson.toJson(parameterMap));
        return params;
    }

}
