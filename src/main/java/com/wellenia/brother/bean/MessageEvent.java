/*
 * Both values are set once in the constructor and no method changes them afterwards; message is
 * the first argument, name the second.
 */
package com.wellenia.brother.bean;

/**
 * EventBus 事件: 新头像地址和昵称
 */
public class MessageEvent {
    private String message;
    private String name;

    public MessageEvent(String message, String name) {
        this.message = message;
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }
}
