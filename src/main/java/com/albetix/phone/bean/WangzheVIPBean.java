/*
 * Holds one level's values (level, c_charge, weekly reward and level-up reward) as unparsed
 * strings with plain getters and setters.
 */
package com.albetix.phone.bean;

public class WangzheVIPBean {

	private String week_reward;
	/**
	 * c_charge is stored as given; nothing here converts or checks it.
	 */
	private String c_charge;
	private String levelup_reward;
	private String level;

	public String getC_charge() {
		return c_charge;
	}

	public String getLevel() {
		return level;
	}

	public String getLevelup_reward() {
		return levelup_reward;
	}

	public String getWeek_reward() {
		return week_reward;
	}

	public void setC_charge(String c_charge) {
		this.c_charge = c_charge;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLevelup_reward(String levelup_reward) {
		this.levelup_reward = levelup_reward;
	}

	public void setWeek_reward(String week_reward) {
		this.week_reward = week_reward;
	}
}
