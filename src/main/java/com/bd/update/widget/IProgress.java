package com.bd.update.widget;

/**
 * Shows how far a download has got.
 */
public interface IProgress {
    void show();

    void dismiss();

    void setMax(int total);

    void setProgress(int progress);

    void setStateTitle(String title);
}
