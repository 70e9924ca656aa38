/*
 * Declares an empty class with no fields or methods.
 */
package com.wellenia.brother.utils;

public class BooleanDefaultAdapter {

}
