package com.velravik.video.temperature.model;

/**
 * One choice of the options popup: its text, whether it is the current one, and the name of the
 * constant (Mode, Fan or Scene) it stands for.
 */
public class TempOpt {
    public final String text;
    public final boolean selected;
    public final String functionName;

    public TempOpt(String text, boolean selected, String functionName) {
        this.text = text;
        this.selected = selected;
        this.functionName = functionName;
    }
}
