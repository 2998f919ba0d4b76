package com.melmemex.ystjs.bean;

/**
 * A shortcut button of the workbench: its label, the view id it gets and its icon.
 */
public class ButtonData {
    private final String text;
    private final int id;
    private final int drawableTop;

    public ButtonData(String text, int id, int drawableTop) {
        this.text = text;
        this.id = id;
        this.drawableTop = drawableTop;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public int getDrawableTop() {
        return drawableTop;
    }
}
