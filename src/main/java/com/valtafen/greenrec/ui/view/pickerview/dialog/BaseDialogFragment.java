package com.valtafen.greenrec.ui.view.pickerview.dialog;

import android.app.DialogFragment;

/**
 * Base of the picker dialogs handed to an ActionListener.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
