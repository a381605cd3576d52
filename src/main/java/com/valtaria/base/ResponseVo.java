/*
 * Gson fills these fields from every answer HttpUtil parses; Lombok generates the accessors.
 */
package com.valtaria.base;

import com.google.gson.JsonObject;

import lombok.Data;

/**
 * The server's answer: code 0 is success, any other code comes with msg.
 */
@Data
public class ResponseVo {
    private Integer code;
    private String msg;
    private JsonObject data;
}
