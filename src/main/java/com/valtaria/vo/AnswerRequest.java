/*
 * A question id and a chosen option key, built with Lombok's builder.
 */
package com.valtaria.vo;

import lombok.Builder;

@Builder
public class AnswerRequest {
    private Integer questionId;
    private String optionKey;
}
