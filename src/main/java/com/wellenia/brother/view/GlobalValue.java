/*
 * Mutable holder for a single enabled flag with a plain getter and setter.
 */
package com.wellenia.brother.view;

public class GlobalValue {

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
