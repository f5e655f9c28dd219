// Stand-in for outside code: the Nokia UI API's DirectUtils (com.nokia.mid.ui). It does the real
// work on this runtime's Graphics: the polygon is filled with the ARGB color on the canvas of the
// AndroidDisplayGraphics, inside its clip.
package com.nokia.mid.ui;

import android.graphics.Paint;
import android.graphics.Path;

import com.cn.quademex.plugin.device.util.AndroidDisplayGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Hands out the DirectGraphics of a Graphics.
 */
public class DirectUtils {

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
				Path path = new Path();
				path.moveTo(xPoints[xOffset], yPoints[yOffset]);
				for (int i = 1; i < nPoints; i++)
					path.lineTo(xPoints[xOffset + i], yPoints[yOffset + i]);
				Paint paint = new Paint();
				paint.setColor(argbColor);
				((AndroidDisplayGraphics) g).getCanvas().drawPath(path, paint);
			}
		};
	}
}
