/*
 * Plain mutable bean holding a text string and a visibility flag, reachable through public fields
 * as well as getters and setters.
 */
package com.wellenia.brother.base;

public class DanMuBean {
    public String text;//弹幕的文本

    public boolean visible;//弹幕是否可视

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
