/*
 * Stateless helper that turns text into its MD5 digest in hex.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Digest {

  /**
   * MD5 of the UTF-8 text as upper-case hex.
   */
  public static String hash(String text) {
    try {
      byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder builder = new StringBuilder();
      for (byte b : bytes) {
        // %02X pads each byte to two digits, so the 16 digest bytes give 32 characters: 10 becomes
        // "0A", and a negative byte such as -1 becomes "FF".
        builder.append(String.format("%02X", b));
      }
      return builder.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
