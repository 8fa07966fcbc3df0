package org.velmevio.idiscipleapp.util;

public final class BadgeUtil {

  private BadgeUtil() {
  }

  /**
   * Accept a string that contains a number, and return a new string representing that number
   * incremented by 1. A plus sign (+) after the first character blocks the increment, and a
   * negative number yields "0".
   * @param number a string that may or may not contain a number
   * @return a string that contains +1 added to the input number
   */
  public static String incrementCount(final String number) {
    String num = number;
    String newNumber = number;

    try {
      if (num == null) {
        newNumber = null;
      } else {
        // Don't allow increment to happen on any value that has a "+" in it
        if (!(num.indexOf("+") > 0)) {
          int intNum = Integer.parseInt(num);
          if (intNum < 0) {
            newNumber = "0";
          } else {
            intNum++;
            newNumber = "" + intNum;
          }
        }
      }

    } catch (Throwable t) {
    }
    return newNumber;
  }
}
