package com.valtaria.vo;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AnswerRequest {
    private Integer questionId;
    private String optionKey;
}
