package com.valtafen.greenrec.ui.view.pickerview.dialog;

/**
 * Hears the done and cancel buttons of a picker dialog.
 */
public interface ActionListener {
    /**
     * Called after the dialog has been dismissed; read the choice from the dialog passed in.
     */
    void onDoneClick(BaseDialogFragment dialog);

    void onCancelClick(BaseDialogFragment dialog);
}
