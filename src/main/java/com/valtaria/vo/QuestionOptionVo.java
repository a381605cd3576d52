/*
 * The text of one answer option, as Gson reads it.
 */
package com.valtaria.vo;

import lombok.Data;

@Data
public class QuestionOptionVo {
    private String optionValue;
}
