/*
 * Shows a full-screen, transparent, non-cancelable DialogFragment that hosts ViewAndroid children
 * on a RelativeLayout. Views added before onCreateDialog are queued in views and attached once the
 * layout exists. Later views attach directly and are tracked in childViews. show is guarded by
 * isOpened. dismiss plays the end animation, whose finish posts fastDismiss to the launcher
 * handler. fastDismiss resets all state and listeners so the object can be shown again. Animation
 * choices and the outside listener must be set before show, because onCreateDialog reads them.
 */
package com.veldevo.panels.android.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.veldevo.panels.platform.ui.DialogViewObj;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.OnFinishListener;
import com.mineto.puzzlegame.AndroidLauncher;
import com.mineto.puzzlegame.R;

import java.util.ArrayList;
import java.util.List;

public class DialogViewAndroid extends DialogFragment implements DialogViewObj{
    private ArrayList<ViewObj> views = new ArrayList<>();
    private List<ViewAndroid> childViews = new ArrayList<>();

    private OnFinishListener listener;
    private OnFinishListener outsideListener;
    private OnFinishListener startFinish;
    private OnFinishListener endFinish;
    private Dialog dialog;
    private RelativeLayout layout;
    private ViewAnimationAndroid start;
    private ViewAnimationAndroid end;
    private boolean isOpened;
    private boolean isDismiss;
    private boolean isCancelable = false;
    private NativeUIAnimation startAnimation = NativeUIAnimation.ANIMATION_SLIDE_IN;
    private NativeUIAnimation endAnimation = NativeUIAnimation.ANIMATION_SLIDE_OUT;

    @Override
    public void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);
        // This runs after onCreateDialog, so the dialog exists. Its window is stretched to the
        // display's full pixel width and height.
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        dialog = new Dialog(getActivity(), R.style.dialog_style);

        layout = new RelativeLayout(getActivity());
        // The touch handler is installed only if outsideListener is already set when the dialog is
        // created. Any touch that reaches the layout is consumed and reported.
        if(outsideListener != null)layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(outsideListener != null)outsideListener.onFinish();
                return true;
            }
        });

        if(layout != null) {
            // Views queued before creation are attached now, and the queue is cleared. Later
            // addView calls then go straight to the layout.
            for (ViewObj view : views) {
                addView(view);
            }
            views.clear();
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // requestFeature must be called before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        dialog.setContentView(layout);

        super.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On back, the listener fires once and is cleared, so repeated presses do not fire
                // it again. The dialog closes only if isCancelable is set, and the key is consumed
                // either way.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(listener != null){
                        listener.onFinish();
                        listener = null;
                    }
                    if(isCancelable)dismiss();
                    return true;
                }
                return false;
            }
        });

        start = new ViewAnimationAndroid();
        end = new ViewAnimationAndroid();

        // The start animation plays as soon as the dialog is created. The end animation is only
        // prepared here and is started by dismiss.
        start.initialize(ViewAnimationSettingAndroid.get().getAnimationSet(startAnimation), layout, startFinish);
        start.start();
        end.initialize(ViewAnimationSettingAndroid.get().getAnimationSet(endAnimation), layout , new OnFinishListener() {
            @Override
            public void onFinish() {
                // Closing is posted to the launcher handler rather than run from inside the
                // animation callback.
                AndroidLauncher.get().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        fastDismiss();
                    }
                });
            }
        });
        return dialog;
    }

    public void show(){
        // A second show is ignored until fastDismiss clears isOpened.
        if(isOpened)return;
        isOpened = true;
        show(AndroidLauncher.get().getFragmentManager(), "dialog");
    }

    public void setBackKeyListener(OnFinishListener listener){
        this.listener = listener;
    }

    public void setOutsideListener(OnFinishListener outsideListener){
        this.outsideListener = outsideListener;
    }

    public void show(NativeUIAnimation startAnimation, NativeUIAnimation endAnimation){
        this.startAnimation = startAnimation;
        this.endAnimation = endAnimation;
        show();
    }

    /**
     * The spine objects are ignored, and this behaves like a plain show.
     */
    public void show(SpineObject object, SpineObject end){
        show();
    }

    public void addView(ViewObj view){
        if(layout != null){
            // Every ViewObj given here must be a ViewAndroid, or the cast throws.
            ViewAndroid andView = (ViewAndroid) view;
            andView.addView(layout);
            childViews.add(andView);
        }else{
            views.add(view);
        }
    }

    public void update(float delta){
    }


    private void webViewDismissCheck(){
        // WebView children are hidden before closing starts. Queued views are checked as well, for
        // dismissal before creation.
        for(ViewAndroid view : childViews){
            if(view != null && view instanceof WebViewAndroid){
                ((WebViewAndroid)view).setVisible(false);
            }
        }
        for(ViewObj view : views){
            if(view != null && view instanceof WebViewAndroid){
                view.setVisible(false);
            }
        }
    }

    public void dismiss(){
        // This does nothing unless the dialog is open and not already closing. fastDismiss clears
        // both flags.
        if(!isOpened || isDismiss)return;
        isDismiss = true;
        webViewDismissCheck();
        // With ANIMATION_NONE, or before onCreateDialog has created end, the dialog closes at
        // once.
        if(endAnimation != NativeUIAnimation.ANIMATION_NONE && end != null){
            end.start();
        }else{
            fastDismiss();
        }

        // Image listeners are cleared as soon as closing begins, before the end animation
        // finishes.
        for(ViewAndroid view : childViews){
            if(view instanceof ImageViewAndroid)((ImageViewAndroid) view).clearListener();
        }
    }

    public void fastDismiss(){
        // A NullPointerException from the fragment dismiss is caught, so the state reset below
        // still runs.
        try {
            super.dismiss();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        dialog = null;
        isOpened = false;
        isDismiss = false;
        for(ViewAndroid view : childViews){
            if(view instanceof ImageViewAndroid)((ImageViewAndroid) view).dispose();
        }
        childViews.clear();
        // endFinish runs after the children are disposed. Every listener is then cleared, so each
        // fires at most once per opening.
        if(endFinish != null)endFinish.onFinish();

        startFinish = null;
        endFinish = null;
        listener = null;
        outsideListener = null;
        if(start != null)start.clearListener();
    }

    public void postDismiss(){
        // Closes on the handler thread and skips the end animation.
        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                fastDismiss();
            }
        });
    }

    public void setTouchable(boolean isTouchable){
        // This affects only attached image views. Views still waiting in the queue are not
        // changed.
        for(ViewAndroid view : childViews){
            if(view instanceof ImageViewAndroid)((ImageViewAndroid)view).setTouchable(isTouchable);
        }
    }

    public boolean isCancelable(){return isCancelable;}
    public void setCancelable(boolean isCancelable){this.isCancelable = isCancelable;}
    public boolean isOpened(){return isOpened;}

    public List<ViewObj> getViews(){
        // Before creation, the queued list itself is returned. After creation, a new list is built
        // from childViews.
        if(childViews.isEmpty()){
            return views;
        }

        List<ViewObj> list = new ArrayList<>();
        for(ViewAndroid view : childViews){
            list.add((ViewObj) view);
        }

        return list;
    }
}
