package com.obnomex.groupon.item;

/**
 * 抽奖号码（prize_info 的 res.numbers 一项）
 */
public class LotteryNumItem {

	private String number;


	public String getNumber() {
		return number;
	}
}
