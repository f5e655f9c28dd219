package game;

/**
 * The player's coins and which of the 8 shop items are bought.
 */
public final class GameCurrency {
	public static int coins;
	public static boolean[] purchased = new boolean[8];
}
