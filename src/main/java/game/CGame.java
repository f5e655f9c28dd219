package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen: a panel with the saved state and the last key got.
 */
public class CGame extends Canvas {
	public static int gold;
	private String lastKey = "none";

	/**
	 * Records the key (code and device name) and repaints. Public so SaveData.pressFire can press.
	 */
	public void keyPressed(int keyCode) {
		lastKey = keyCode + " " + getKeyName(keyCode);
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		GameUtils.fillAlphaRect(g, 40, 20, 320, 200, 0x80336699);
		int bought = 0;
		for (int i = 0; i < GameCurrency.purchased.length; i++) {
			if (GameCurrency.purchased[i]) {
				bought++;
			}
		}
		String[] lines = {"Unlocked: " + (SaveData.unlocked ? "yes" : "no"),
				"Coins: " + GameCurrency.coins, "Gold: " + gold,
				"Purchases: " + bought + "/" + GameCurrency.purchased.length, "Key: " + lastKey};
		short[] rect = {40, 30, 320, 30};
		for (int i = 0; i < lines.length; i++) {
			GameUtils.drawTextInRect(g, lines[i], rect, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
			rect[1] += 36;
		}
	}
}
