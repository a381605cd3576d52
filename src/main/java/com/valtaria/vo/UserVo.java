/*
 * The logged-in user; createDate is parsed with GsonUtil's date pattern.
 */
package com.valtaria.vo;

import java.util.Date;

import lombok.Data;

@Data
public class UserVo {
    private Integer id;
    private String nickname;
    private String avatar;
    private Date createDate;
}
