/*
 * Holds fixed integer ids as public static constants, with no methods and no state that changes;
 * callers read the fields directly.
 */
package app.widget.ids;

public final class WidgetIds {
  /**
   * Each of these five fields is set to zero.
   */
  public static final int zeroB = 0;
  public static final int zeroD = 0;
  public static final int zeroF = 0;
  public static final int zeroH = 0;
  public static final int zeroJ = 0;

  public static final int[] widgetAttrs = new int[] {
      16843173,
      16843551,
      2130903080,
  };

  public static final int[] widgetStyleable = new int[] {
    2130903274,
    2130903275,
    2130903276,
    2130903277,
    2130903278,
    2130903279,
  };

  /**
   * Entries run in ascending numeric order, as they also do in the other styleable arrays here.
   */
  public static final int[] layoutStyleable = new int[] {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130903272,
    2130903280,
    2130903281,
    2130903282,
    2130903592,
  };

  public static final int[] textStyleable = new int[] {
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051,
  };

  /**
   * Its first entry is the same value as the first entry of widgetAttrs.
   */
  public static final int[] sizeStyleable = new int[] {
    16843173,
    16844052,
  };
}
