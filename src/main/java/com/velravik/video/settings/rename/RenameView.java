/*
 * Callbacks for renaming: the current alias, loading, success and failure.
 */
package com.velravik.video.settings.rename;

public interface RenameView {
    void onGetAlias(String alias);

    void onRenameSucc();

    void onRenameFail();

    void onRenameLoading();
}
