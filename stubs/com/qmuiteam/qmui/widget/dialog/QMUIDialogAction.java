// Stand-in for QMUI Android 1.x com.qmuiteam.qmui.widget.dialog.QMUIDialogAction: the button callback
// of a QMUIDialog.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        /** index: the action's place among the dialog's actions, from 0. */
        void onClick(QMUIDialog dialog, int index);
    }
}
