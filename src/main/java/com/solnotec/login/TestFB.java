/*
 * Offers an init entry point that takes a callback id and has an empty body.
 */
package com.solnotec.login;

public class TestFB {
  public static void init(final int callbackId) {
  }
}
