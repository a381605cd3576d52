/*
 * The details of a reward for a watched video, as Gson reads them.
 */
package com.valtaria.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class EcpmResponse {
    private Integer channelId;
    private Integer showInterstitial;
    private UserScoreVo userScore;
    private String createDate;
    private BigDecimal rewardAmount;
}
