/*
 * The channel and the ecpm string of a verified reward video.
 */
package com.valtaria.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RewardEcpm {
    private Integer channelId;
    private String ecpm;
}
