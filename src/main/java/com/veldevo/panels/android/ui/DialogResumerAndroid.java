/*
 * Keeps track of one dialog that must close when the app pauses, and of a runnable that reshows a
 * dialog on resume. pause fast-dismisses the tracked dialog, and resume posts the stored runnable
 * to the handler. While suspended, dismiss keeps the runnable, so a dialog closed by pause still
 * comes back.
 */
package com.veldevo.panels.android.ui;

import android.os.Handler;

import com.veldevo.panels.platform.ui.DialogResumer;
import com.veldevo.panels.platform.ui.DialogViewObj;

public class DialogResumerAndroid implements DialogResumer{
    private boolean isSuspend;
    private Runnable resumeDialogRunnable;
    private DialogViewObj suspendKillDialog;
    private Handler handler;

    public DialogResumerAndroid(Handler handler){
        // initialize leaves the handler untouched. Calling it again later clears the dialog state
        // but keeps the handler.
        initialize();
        this.handler = handler;
    }

    public void initialize(){
        isSuspend = false;
        resumeDialogRunnable = null;
        suspendKillDialog = null;
    }

    public void dismiss(){
        suspendKillDialog = null;
        // Dismissals during a pause are kept so resume can restore the dialog. Only dismissals
        // while active drop the runnable.
        if(!isSuspend) {
            resumeDialogRunnable = null;
        }
    }

    public void fastDismiss(){
        suspendKillDialog = null;
        if(!isSuspend) {
            resumeDialogRunnable = null;
        }
    }

    public void show(DialogViewObj obj){
        suspendKillDialog = obj;
    }

    public void pause(){
        isSuspend = true;
        if(suspendKillDialog != null){
            // The dialog is closed at once, without animation, and forgotten. The runnable stays
            // stored for resume.
            suspendKillDialog.fastDismiss();
            suspendKillDialog = null;
        }
    }

    public void resume(){
        isSuspend = false;
        if(resumeDialogRunnable != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the posted task runs. Clearing it between post
                    // and run cancels the reshow.
                    Runnable current = resumeDialogRunnable;
                    if (current != null) {
                        current.run();
                    }
                }
            });
        }
    }

    public void setResumeDialogRunnable(Runnable run){
        resumeDialogRunnable = run;
    }

    public boolean isSuspend(){return isSuspend;}
}
