/*
 * Callbacks an editing job uses to report success, failure and progress.
 */
package ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd;

public  interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
