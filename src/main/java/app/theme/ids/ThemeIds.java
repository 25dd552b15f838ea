package app.theme.ids;

public final class ThemeIds {
  public static final int zeroB = 0;

  public static final int zeroD = 0;

  /**
   * Both arrays hold values in ascending order; insert new entries in place to keep it.
   */
  public static final int[] themeAttrs = new int[] {
    2130903327,
    2130903492
  };

  // The first entry is a framework attribute, the rest are app attributes
  public static final int[] themeStyleable = new int[] {
    16842931,
    2130903333,
    2130903334,
    2130903335,
    2130903379,
    2130903388,
    2130903389,
  };

}
