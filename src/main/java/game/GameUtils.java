/*
 * Static helpers shared by the game: random numbers, fixed-point trigonometry on a 256-step
 * circle, text drawing with wrapping, inline tags and scrolling, image and number drawing, and
 * rectangle and sector hit tests. The trig methods work together. sinScaled and cosScaled fold an
 * angle into quarter-turn tables. angleOf turns a vector back into that angle by a binary search
 * of atanTable. isInSector combines angleOf with sqrt for cone checks. The clipping text methods
 * set the clip to their rectangle and reset it to a 400 by 240 area when done. drawScrollingText
 * keeps its position in static fields between calls.
 */
package game;

import com.nokia.mid.ui.DirectUtils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameUtils {

  private GameUtils() {
  }

  /**
   * Shared by randomInt and so by chance; every caller advances the same sequence.
   */
  public static final Random random = new Random();

  /**
   * Pixels the scrolling text has moved left; reset to 0 whenever drawScrollingText gets a string
   * different from scrollText.
   */
  private static int scrollOffset = 0;
  private static String scrollText = "";

  /**
   * Ratio values scaled by 4096, which angleOf maps to angle steps 0 to 32 (an eighth of the
   * 256-step turn); ascending order is what lookupAngle's binary search relies on.
   */
  private final static short[] atanTable = {
      0, 100, 201, 302, 403, 505, 607, 710,
      814, 919, 1025, 1133, 1242, 1353, 1465, 1580,
      1696, 1815, 1937, 2061, 2189, 2320, 2455, 2593,
      2736, 2884, 3037, 3196, 3361, 3533, 3712, 3899,
      4095
  };

  /**
   * Quarter wave for angles 0 to 64 (a quarter of the 256-step turn), with 4096 meaning 1.0 as the
   * >> 12 in sinScaled shows; 65 entries so that index 64 exists.
   */
  private final static short[] sinTable = {
      0, 100, 200, 301, 401, 501, 601, 700, 799, 897,
      995, 1092, 1189, 1284, 1379, 1474, 1567, 1659, 1751, 1841,
      1930, 2018, 2105, 2191, 2275, 2358, 2439, 2519, 2598, 2675,
      2750, 2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289, 3348,
      3405, 3460, 3513, 3563, 3612, 3658, 3702, 3744, 3784, 3821,
      3856, 3889, 3919, 3947, 3973, 3996, 4017, 4035, 4051, 4065,
      4076, 4084, 4091, 4094, 4096
  };

  /**
   * The same quarter wave read as cosine, falling from 4096 at step 0 to 0 at step 64.
   */
  private final static short[] cosTable = {
      4096, 4094, 4091, 4084, 4076, 4065, 4051, 4035, 4017, 3996,
      3973, 3947, 3919, 3889, 3856, 3821, 3784, 3744, 3702, 3658,
      3612, 3563, 3513, 3460, 3405, 3348, 3289, 3229, 3166, 3101,
      3034, 2966, 2896, 2824, 2750, 2675, 2598, 2519, 2439, 2358,
      2275, 2191, 2105, 2018, 1930, 1841, 1751, 1659, 1567, 1474,
      1379, 1284, 1189, 1092, 995, 897, 799, 700, 601, 501,
      401, 301, 200, 100, 0
  };

  final static public int randomInt(int range) {
      // For a positive range the result is 0 to range-1; range 0 returns 0 instead of dividing by
      // zero.
      if (range == 0) return 0;
      else return Math.abs(GameUtils.random.nextInt()) % range;
  }

  final static public boolean chance(int num_out_of, int den) {
      if (num_out_of <= 0) {
          return false;
      }
      // Succeeds with probability num_out_of/den: chance(3, 10) is true when randomInt(10) gives
      // 0, 1 or 2. A numerator at or above den succeeds without drawing a number, and one at or
      // below 0 fails.
      return
        num_out_of >= den || randomInt(den) < num_out_of;
  }

    /**
     * Returns value * sin(angle) for an angle where 256 is a full turn.
     */
    public static final int sinScaled(int value, int angle) {
        // The folds map the angle into 0..64 by sine symmetry: reflect across 128 into the first
        // half-turn, then across 64 into the first quarter. An angle in 0..256 keeps the index
        // inside the table.
        int folded = angle;

        if (folded >= 128) {
            folded = 256 - folded;
        }

        if (folded > 64) folded = 128 - folded;
        // The product comes before the shift, so value * 4096 must fit in an int (value up to
        // about 524287). Example: value 100, angle 200 folds to 56, 4017 * 100 >> 12 = 98, and
        // since the angle is past 128 the result is -98.
        int r = sinTable[folded] * value >> 12;

        if (angle > 128) {
            return -r;
        } else {
            return r;
        }
    }

    /**
     * Returns value * cos(angle) for an angle where 256 is a full turn.
     */
    public static final int cosScaled(int value, int angle) {
          // Same folds as sinScaled; the reflection across 128 keeps the cosine but the one across
          // 64 flips its sign, which the range check below restores.
          int folded = angle;

          if (folded >= 128) folded = 256 - folded;
          if (folded > 64) folded = 128 - folded;
          int r = cosTable[folded] * value >> 12;

          // Cosine is negative strictly between a quarter and three quarters of a turn. Example:
          // value 100, angle 100 folds to 28, 3166 * 100 >> 12 = 77, returned as -77.
          if (angle > 64 && angle < 192) {
              return -r;
          } else {
              return r;
          }
    }

    /**
     * Returns the direction of (dx, dy) as 0 to 256 on the 256-step circle. 256 and 0 are the same
     * direction, and positive dy gives angles below 128 as in sinScaled. (0, 0) returns 0.
     */
    public static final int angleOf(int dx, int dy) {
        int r;

        if (dx == 0 && dy == 0) {
            r = 0;
        } else {

            int ax = dx;
            int ay = dy;
            if (dx < 0) ax = -ax;
            if (dy < 0) ay = -ay;

            // Dividing the smaller component by the larger keeps the ratio in 0..4096, the table's
            // eighth turn; the other octant is mirrored as 64 minus the result. The shift by 12
            // overflows once the smaller component exceeds 524287.
            if (ax >= ay) {
                r = lookupAngle((ay << 12) / ax);
            } else {
                r = 64 - lookupAngle((ax << 12) / ay);
            }

            // 1st Quadrant
            if (dx >= 0) {
                // Example: dx 100, dy -50 gives ratio 2048, lookupAngle picks 19, and this branch
                // turns it into 237.
                if (dy < 0) {
                    r = 256 - r;
                }
                // 2nd Quadrant
            } else {
                // Left half: mirror across 128 when dy is non-negative, otherwise add 128 for the
                // lower-left quarter.
                if (dy >= 0) {
                    r = 128 - r;
                    // 3rd Quadrant
                } else {
                    r = 128 + r;
                }
            }
        }

        return r;
    }

    /**
     * Binary search over atanTable for the index whose value is closest to v, returning 0..32.
     * Five halvings of step narrow low and high around v, and the final compare picks the closer
     * one, taking low on a tie. Example: v 4096 ends with low 31 and high 32 and returns 32.
     */
    private final static int lookupAngle(int v) {
        int high = 32;
        int mid = 16;
        int step = 16;
        int low = 0;
        while (step > 0) {
            step >>= 1;
            if (atanTable[mid] > v) {
                high = mid;
                mid -= step;
            } else {
                low = mid;
                mid += step;
            }
        }
        return (atanTable[high] - v) >= (v - atanTable[low]) ? low : high;
    }

    final static public void swapElements(short[] array, int indx1, int indx2) {
        short aux = array[indx1];
        array[indx1] = array[indx2];
        array[indx2] = aux;
    }

    /**
     * Colors picked by the [C=n] tag in drawFormattedText, as 0xRRGGBB; n must be 0 to 11 or the
     * lookup throws.
     */
    private static int[] palette = {0x0, 0xFFFFFF, 0xFF0000, 0x12FF, 0x00AEFF, 0x00FFC0, 0x00FF1E, 0x9000FF, 0xE10066, 0xFFE400, 0xDB4000, 0x888888};

    /**
     * Draws centered wrapped text. '|' and '&' end a line, text between two '#' is highlighted.
     *
     * @param g
     * @param text
     * @param yOffset
     * @param wrapRect
     * @param color
     * @param font
     * @return the height of text drawn
     */
    public final static int drawWrappedText(Graphics g, String text, short yOffset, short wrapRect[], int color, int font) {
        String line = null;
        short nextLineY = 0;
        int spaceBetweenLines = 4;
        int currentLineWidth = 0; // current line width in pixels
        short x, y = wrapRect[1];
        int beginLineAt = 0;
        int lineW = wrapRect[2];
        // The rectangle is {x, y, width, height}; clipping keeps long lines from drawing outside
        // it.
        g.setClip(wrapRect[0], wrapRect[1], wrapRect[2], wrapRect[3]);
        for (int i = 0; i < text.length(); i++) {

            // Line breaking estimates width with TextRenderer's fixed widths, one for chars below
            // 0x7F and another for the rest, not with the font's own metrics.
            if (text.charAt(i) < 0x7f) currentLineWidth += TextRenderer.charWidth;
            else currentLineWidth += TextRenderer.wideCharWidth;

            // end line if a tag is at current char
            if (text.charAt(i) == '&' || text.charAt(i) == '|') {
                // The tag char is left out of both lines and the next line starts after it; the
                // width it added is dropped by the reset.
                line = text.substring(beginLineAt, i);
                currentLineWidth = 0;
                beginLineAt = i + 1;
            } else if (currentLineWidth > lineW) { // end line if width reached
                // Step back so the overflowing char is read again as the first char of the next
                // line; the finished line stops just before it.
                i--;
                line = text.substring(beginLineAt, i + 1);
                currentLineWidth = 0;
                beginLineAt = i + 1;
            } else if (i == text.length() - 1) {
                // Flushes the rest as the last line; text ending in '&' or '|' is flushed by the
                // tag branch instead.
                line = text.substring(beginLineAt, i + 1);
                currentLineWidth = 0;
            }


            if (line != null) {
                x = (short) (wrapRect[0] + (wrapRect[2] >> 1));

                // Lines outside the visible band are skipped but still advance y, so the returned
                // height counts every line.
                if (y > wrapRect[1] - TextRenderer.lineHeight && y < wrapRect[1] + wrapRect[3]) {

                    // Only one '#' pair per line is highlighted: even-numbered '#' set the start
                    // and odd ones the end, so a later pair overwrites an earlier one. A lone '#'
                    // leaves highlightEnd at 0 and the line is drawn as it is, '#' included.
                    int highlightStart = 0;
                    int highlightEnd = 0;
                    int hashCount = 0;
                    for (int j = 0; j < line.length(); j++) {
                        if (line.charAt(j) == '#') {
                            if (hashCount % 2 == 0) {
                                highlightStart = j;
                            } else {
                                highlightEnd = j;
                            }
                            hashCount++;
                        }
                    }

                    if (highlightEnd > 0) {
                        String seg1 = line.substring(0, highlightStart);
                        String seg2 = line.substring(highlightStart + 1, highlightEnd);
                        String seg3 = line.substring(highlightEnd + 1, line.length());

                        // The three parts are centered separately. Their x positions come from the
                        // font widths of the whole line and of the prefixes before each '#', and
                        // the middle part uses a fixed highlight color.
                        TextRenderer.drawString(g, seg1, x - (g.getFont().stringWidth(line) - g.getFont().stringWidth(line.substring(0, highlightStart))) / 2, y, Graphics.HCENTER | Graphics.TOP, color);
                        TextRenderer.drawString(g, seg2, x + (g.getFont().stringWidth(line.substring(0, highlightStart))) / 2, y, Graphics.HCENTER | Graphics.TOP, 0xBCFFD7);
                        TextRenderer.drawString(g, seg3, x + (g.getFont().stringWidth(line.substring(0, highlightEnd))) / 2, y, Graphics.HCENTER | Graphics.TOP, color);
                    } else {
                        TextRenderer.drawString(g, line, x, y, Graphics.HCENTER | Graphics.TOP, color);
                    }
                }

                // Each line takes lineHeight plus 4 pixels, so three lines give 3 * (lineHeight +
                // 4). Empty text never sets nextLineY, so the result is then minus wrapRect[1].
                nextLineY = (short) (TextRenderer.lineHeight + spaceBetweenLines + y);
                line = null;
                y = nextLineY;
            }
        }
        g.setClip(0, 0, 400, 240);
        return nextLineY - wrapRect[1];
    }

    /**
     * Draws text with inline tags such as [/N] (newline), [/T] (tab) and [/C] (color);
     * a tag may also be written with a value, e.g. [C=2].
     *
     * @param g
     * @param text a string to be drawn
     * @param yOffset
     * @param wrapRect
     * @param color_selected the default color
     * @return the height in number of pixels the text has taken.
     */
    public final static int drawFormattedText(Graphics g, String text, short yOffset,
            short wrapRect[],
            int color_selected) {

        // Chars are drawn in whatever color the graphics holds, so a [C=n] tag colors every
        // following char until [/C] restores color_selected.
        g.setColor(color_selected);
        short x = wrapRect[0], y = wrapRect[1];
        g.setClip(wrapRect[0], wrapRect[1], wrapRect[2], wrapRect[3]);
        short t = 0; // index of the last '/' in a tag
        short p = 0; // index of the last '=' in a tag

        for (short i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            // parse tags
            if (ch == '[') {
                // Scans to the closing ']', recording the last '/' and '=' seen; a '[' with no
                // later ']' makes charAt run past the end and throw. t and p keep values from
                // earlier tags, which is why they count below only when they lie after this '['.
                short n = i; // tag end index
                while (true) {
                    n++;
                    char c = text.charAt(n);
                    if (c == ']') {
                        break;
                    }
                    if (c == '/') {
                        t = n;
                    } else if (c == '=') {
                        p = n;
                    }
                }

                // With '/' the type is the char after it, as in [/N]. With '=' the char before it
                // wins and the digits up to ']' become the value: [C=2] gives type 'C' and value
                // 2. A value that is not a short makes parseShort throw.
                char type = 0;
                if (t > i) {
                    type = text.charAt(t + 1);
                }

                short val = -1;
                if (p > i) {
                    type = text.charAt(p - 1); //set relative to value
                    val = Short.parseShort(text.substring(p + 1, n));
                }
                // Unknown types and 'I' are consumed with no effect.
                switch (type) {
                    default:
                        break;
                    case 'N': // newline
                        // [N=3] moves down three rows of lineHeight + 3 and [/N] moves one; both
                        // return x to the left edge.
                        if (val != -1) {
                            for (; val > 0; val--) {
                                y += TextRenderer.lineHeight + 3;
                            }
                        } else {
                            y += TextRenderer.lineHeight + 3;
                        }
                        x = wrapRect[0];
                        break;

                    case 'T': //tab
                        if (val != -1) {
                            // Tab distances are counted in wide-char widths.
                            x += val * TextRenderer.wideCharWidth;
                        } else {
                            x += TextRenderer.wideCharWidth;
                        }
                        break;

                    case 'C': //color
                        if (val != -1) {
                            g.setColor(palette[val]);
                        } else {
                            g.setColor(color_selected);
                        }
                        break;
                    case 'I': // ignored
                        break;

                }
                // Jumping to ']' lets the loop's increment resume after the tag; i is a short, so
                // text longer than 32767 chars overflows it.
                i = n;
            } else {
                // A char is drawn only if its row, shifted by yOffset, lies in the visible band,
                // but layout always advances.
                if (y + yOffset > wrapRect[1] - TextRenderer.lineHeight &&
                        y + yOffset < wrapRect[1] + wrapRect[3]) {
                    TextRenderer.drawString(g, String.valueOf(ch), x, y + yOffset,
                            Graphics.LEFT | Graphics.TOP, g.getColor());
                }
                int charWidth = ch < 0x7F ?
                    g.getFont().charWidth(ch) : TextRenderer.wideCharWidth;
                x += charWidth;
                // Wraps per char, not per word, once x passes the right edge less one wide-char
                // width.
                if (x > wrapRect[0] + wrapRect[2] - TextRenderer.wideCharWidth) {
                    x = wrapRect[0];
                    y += TextRenderer.lineHeight + 3;
                }
            }
        }
        g.setClip(0, 0, 400, 240);
        // Height from the rectangle top to the bottom of the last row plus its 3-pixel gap;
        // yOffset is not included.
        return TextRenderer.lineHeight + y + 3 - wrapRect[1];
    }

  public final static void drawScrollingText(Graphics g, String str,
      int x, int y, int len, int height) {
          if ((str != null) && (str != "")) {
            // The same string continues from the stored offset, so the text moves 6 pixels per
            // call and its speed depends on how often the caller draws.
            if (!scrollText.equals(str)) {
              // Process the new text
              scrollOffset = 0;
              scrollText = str;
            }

            g.setClip(x, y, len - 3, height);
            g.drawString(str, x - scrollOffset, y, Graphics.TOP | Graphics.LEFT);
            scrollOffset += 6;
            // After the whole string width has moved past x, the offset becomes -len, so the text
            // re-enters at x + len, the right end of the strip.
            if (scrollOffset > FontHolder.font.stringWidth(str)) {
              // restart with the text entering from the right edge
              scrollOffset = -len;
            }
            g.setClip(0, 0, 400, 240);
          }
  }

    /**
     * Reads a big-endian value of the given byte length; 1 and 2 byte values are sign-extended.
     */
    public final static int bytesToInt(byte[] data, int offset, int length) {
        int result = 0;
        // The last byte is least significant: byte offset+length-1 gets shift 0 and each earlier
        // byte 8 more. The 0xFF mask strips the sign bits a byte gains when promoted. Example:
        // {0xFF, 0xFE} with length 2 builds 0xFFFE, which the short cast turns into -2.
        for (int i = length - 1; i >= 0; i--) {
            int shift = (length - i - 1) << 3;
            result = ((0xFF << shift) & (data[offset + i] << shift)) | result;
        }
        // Length 4 already fills the int; length 3 stays zero-extended, since only lengths 1 and 2
        // are cast.
        switch (length) {
            case 1:
                result = (byte) result;
                break;
            case 2:
                result = (short) result;
                break;
            default:
                break;
        }
        return result;
    }

    public final static Image loadImage(String name) {
        Image image = null;
        // Loads /bin/<name>.png from the application resources; any failure is swallowed and
        // yields null, so callers must check the result.
        try {
            image = Image.createImage("/bin/" + name + ".png");
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Fills a rectangle with an ARGB color.
     */
    public final static void fillAlphaRect(Graphics g, int x, int y, int w, int h, int argb) {
        // MIDP Graphics fills take no alpha, so the rectangle is drawn as a four-corner polygon
        // through the DirectGraphics API, which accepts an ARGB color.
        int[] xs = {x, x + w, x + w, x};
        int[] ys = {y, y, y + h, y + h};
        DirectUtils.getDirectGraphics(g).fillPolygon(xs, 0, ys, 0, 4, argb);
    }

    public final static void drawTextInRectClipped(Graphics g, String text, short xOffset, short rect[], int anchor, int color) {
        g.setClip(rect[0], rect[1], rect[2], rect[3]);
        // rect is {x, y, width, height}. The anchor picks the matching point of the rectangle:
        // with rect {10, 20, 100, 30} and HCENTER | VCENTER the point is (60, 35). xOffset then
        // shifts the text sideways inside the clip.
        short x = rect[0];
        short y = rect[1];
        if ((anchor & Graphics.RIGHT) != 0) {
            x += rect[2];
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x += rect[2] >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y += rect[3];
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y += rect[3] >> 1;
        }
        TextRenderer.drawString(g, text, x + xOffset, y, anchor, color);
        g.setClip(0, 0, 400, 240);
    }

    public final static void drawTextInRect(Graphics g, String text, short rect[], int anchor, int color) {
        // Same anchor-to-point mapping as drawTextInRectClipped, but with no clip or offset, so
        // text wider than the rectangle is drawn in full.
        short x = rect[0];
        short y = rect[1];
        if ((anchor & Graphics.RIGHT) != 0) {
            x += rect[2];
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x += rect[2] >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y += rect[3];
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y += rect[3] >> 1;
        }
        TextRenderer.drawString(g, text, x, y, anchor, color);
    }

    /**
     * Draws a number using an image strip of digit frames.
     */
    public final static void drawImageNumber(Graphics g, Image digits, String text, int x, int y, int width, int height) {
        // The strip holds 16 frames: digits 0 to 9, then symbols in frames 10 to 15. Each char's
        // position comes from its index, so a space leaves a gap. Example:
        // "1:5" draws frames 1, 10 and 5 at x, x+frameW and x+2*frameW.
        int frameW = digits.getWidth() / 16;
        int frameH = digits.getHeight();
        int length = text.length();
        for (int i = 0; i != length; i++) {
            int frame;
            switch (text.charAt(i)) {
                case ' ':
                    continue;
                case '#':
                    frame = 15;
                    break;
                case '*':
                    frame = 14;
                    break;
                case '+':
                    frame = 13;
                    break;
                case '-':
                    frame = 11;
                    break;
                case '/':
                    frame = 10;
                    break;
                case ':':
                    frame = 10;
                    break;
                default:
                    // Any other char is taken as a digit via char - '0' and must be '0' to '9' for
                    // its frame to lie inside the strip.
                    frame = text.charAt(i) - '0';
                    break;
            }
            g.drawRegion(digits, frameW * frame, 0, frameW, frameH, Sprite.TRANS_NONE, x + frameW * i, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void offsetRect(short[] rect, int dx, int dy) {
        // Adding the shift to all four values suits {left, top, right, bottom} rectangles like
        // those of rectsIntersect, not {x, y, width, height} ones; null is ignored and results are
        // narrowed back to short.
        if (rect != null) {
            rect[0] += dx;
            rect[1] += dy;
            rect[2] += dx;
            rect[3] += dy;
        }
    }

    /**
     * Checks whether the point lies between the two corners, in any order.
     */
    public final static boolean isInside(int px, int py, int x1, int y1, int x2, int y2) {
        // Edges count as inside; with corners (10, 0) and (0, 10) the point (10, 5) is inside.
        return (x1 > x2 ? px <= x1 && px >= x2 : px >= x1 && px <= x2)
                && (y1 > y2 ? py <= y1 && py >= y2 : py >= y1 && py <= y2);
    }

    /**
     * Checks whether the target lies within range and inside the arc centered on the given angle.
     */
    public final static boolean isInSector(int angle, int x, int y, int arc, int range, int targetX, int targetY) {
        int dx = targetX - x;
        int dy = targetY - y;
        // Squaring an offset beyond 46340 overflows an int; a target at exactly range counts.
        if (sqrt(Math.abs(dx * dx) + Math.abs(dy * dy)) <= range) {
            int diff = angle - angleOf(dx, dy);
            if (diff < 0) {
                diff = -diff;
            }
            // The difference is folded to the shorter way round, 0..128, and compared with half
            // the arc on angleOf's circle. Example: facing 0 with arc 64, a target at 240 gives
            // diff 240, folded to 16, within 32, so true.
            if ((diff > 128 ? 256 - diff : diff) <= arc >> 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks two {left, top, right, bottom} rectangles for overlap.
     */
    public final static boolean rectsIntersect(short[] r1, short[] r2) {
        if (r1 == null || r2 == null) {
            return false;
        }
        // Only a strict gap rejects, so rectangles whose edges touch count as overlapping; null on
        // either side gives false.
        return !(r1[0] > r2[2] || r2[0] > r1[2] || r1[1] > r2[3] || r2[1] > r1[3]);
    }

    /**
     * Splits text into lines fitting the rectangle width, breaking at non-letters where possible.
     */
    public static String[] splitLines(Graphics g, String text, short[] rect) {
        Vector lines = new Vector();
        int lastBreak = -1;
        int lineWidth = 0;
        int beginLineAt = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            lineWidth += g.getFont().charWidth(ch);
            // Any char outside A-Z and a-z, including those between 'Z' and 'a', marks a possible
            // break; the break char stays at the end of its line.
            if (ch < 'A' || ch > 'z' || ch > 'Z' && ch < 'a') {
                lastBreak = i;
            }
            // On overflow at a letter the line ends at the last break since beginLineAt and
            // scanning resumes after it; with no such break the word runs past the width until a
            // non-letter comes. On overflow at a non-letter the line ends before it. Example: one
            // unit per char and rect[2] 5 splits "ab cdef" into "ab " and "cdef".
            if (lineWidth > rect[2] && i < text.length()) {
                char next = text.charAt(i);
                if (next >= 'A' && next <= 'Z' || next >= 'a' && next <= 'z') {
                    // only wrap at a break inside the current line
                    if (lastBreak >= beginLineAt) {
                        lines.addElement(text.substring(beginLineAt, lastBreak + 1));
                        beginLineAt = lastBreak + 1;
                        lineWidth = 0;
                        i = lastBreak;
                    }
                } else {
                    i--;
                    lines.addElement(text.substring(beginLineAt, i + 1));
                    beginLineAt = i + 1;
                    lineWidth = 0;
                }
            }
            // The remainder becomes the last line when the scan reaches the end; empty text gives
            // an empty array.
            if (i == text.length() - 1) {
                lines.addElement(text.substring(beginLineAt, i + 1));
                lineWidth = 0;
            }
        }
        String[] result = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    /**
     * Integer square root approximation.
     */
    public final static int sqrt(int n) {
        // Newton's iteration from x = n, averaging x and n / x until the estimate no longer falls
        // or turns non-positive. Example: n 10 goes 10, 5, 3, then 3 again and returns 3. Zero and
        // negative n give 0.
        if (n > 0) {
            int x = n;
            while (true) {
                int next = n / x + x >> 1;
                if (next >= x || next <= 0) {
                    return x;
                }
                x = next;
            }
        }
        return 0;
    }

}
