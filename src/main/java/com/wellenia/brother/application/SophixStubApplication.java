/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.wellenia.brother.application;

public class SophixStubApplication {}
