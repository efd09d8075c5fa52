/*
 * A final checked exception whose only content is the message it passes to Exception.
 */
package com.lanveria.qrcode.qrreader;

public final class ReedSolomonException extends Exception {

  public ReedSolomonException(String message) {
    super(message);
  }

}
