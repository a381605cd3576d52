/*
 * The user's gold and energy, as Gson reads them from the account object.
 */
package com.valtaria.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class AccountVo {
    private BigDecimal gold;
    private BigDecimal energy;
}
