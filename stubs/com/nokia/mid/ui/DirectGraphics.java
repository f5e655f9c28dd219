// Stand-in for outside code: the Nokia UI API's DirectGraphics (com.nokia.mid.ui), only the
// polygon fill the game uses.
package com.nokia.mid.ui;

/**
 * Drawing with ARGB colors.
 */
public interface DirectGraphics {

	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
