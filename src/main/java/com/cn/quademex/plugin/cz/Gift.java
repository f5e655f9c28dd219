/*
 * Applies rewards to game state. The static gift_type decides what a gift is, addGift and giveGift
 * add to gold or coins, and activeBySms and isActGame tie unlocking to SaveData.
 */
package com.cn.quademex.plugin.cz;

import com.cn.quademex.core.JavaApplicationManager;

import game.CGame;
import game.SaveData;
import game.GameCurrency;

public class Gift {
	public static int gift_type = 1;
	public static int gift_count = 0;

	public void activeBySms() {
		new SaveData();
		SaveData.loadData();
		SaveData.saveData();
	}

	public void addGift(int giftCount) {
		// Only type 1 has a case, so any other gift_type leaves gold unchanged.
		switch (gift_type) {
		case 1:
			addGold(giftCount);
			break;
		}
	}

	public void addGold(int giftCount) {
		// Adds the gift to the gold the player already has.
		CGame.gold += giftCount;
	}

	/**
	 * Ends the MIDlet, then the app.
	 */
	public static void destroy() {
		JavaApplicationManager jam = JavaApplicationManager.getInstance();
		jam.notifyDestroyed();
		jam.notifyExit();
	}

	public static boolean shifou(){
		return true;
	}
	
	public static void giveGift(int giftCount) {
		GameCurrency.coins += giftCount;
		// Saved at once so the added coins persist.
		SaveData.saveData();
	}

	public String getGiftType() {
		String gift_name = "";
		switch (gift_type) {
		case 1:
			gift_name = "Gold";
			break;
		case 2:
			gift_name = "\u02ee\ufffd\ufffd";
			break;
		default:
			gift_name = "\ufffd\u05b1\ufffd";
		}
		return gift_name;
	}

	public boolean isActGame() {
		return SaveData.unlocked;
	}
}
