/*
 * Holds two shared string keys, each equal to its own field name.
 */
package com.solnotec.hall;

public class Contants {
    public static String exitApp = "exitApp";
    public static String userInfo = "userInfo";
}
