/*
 * A question with its id, its title and its options, as read by Gson.
 */
package com.valtaria.vo;

import java.util.List;

import lombok.Data;

@Data
public class QuestionVo {
    private Integer id;
    private String title;
    private List<QuestionOptionVo> options;
}
