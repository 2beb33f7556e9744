/*
 * Declares an empty class with no members.
 */
package com.sylafen.main.util;

public class MobSecVerifyUtil {

}
