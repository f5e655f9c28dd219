package game;

/**
 * 6 upgrade entries of 25 values each; SaveData keeps columns 9, 1, 24 and 8.
 */
public final class UpgradeTable {
	public static short[][] entries = new short[6][25];
}
