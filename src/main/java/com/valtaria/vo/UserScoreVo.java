/*
 * A message that may come attached to a reward.
 */
package com.valtaria.vo;

import lombok.Data;

@Data
public class UserScoreVo {
    private String message;
}
