/*
 * Annotation type that only carries two int constants, zero and one.
 */
package com.wellenia.brother.view;

public @interface ItemType {

    int VALUE_ZERO = 0;
    int VALUE_ONE = 1;

}
