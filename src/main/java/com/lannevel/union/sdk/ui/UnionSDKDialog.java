package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.drawvideo.DrawAdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Dialogs of the union SDK.
 */
public final class UnionSDKDialog {
    private UnionSDKDialog() {
    }

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds the confirmation asked before a download ad starts its download: the ad's icon and
     * title, and a cancel and a download button, each of which closes the dialog and calls its
     * listener method. The dialog is built on the current activity, so that it can be shown over
     * it, and is returned unshown.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, DrawAdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        final Dialog dialog = new Dialog(activity != null ? activity : context);
        dialog.setContentView(R.layout.dialog_download_sure);
        if (adInfo != null) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(adInfo.title);
            if (!TextUtils.isEmpty(adInfo.iconUrl)) {
                Glide.with(context).load(adInfo.iconUrl).into((ImageView) dialog.findViewById(R.id.dialog_icon));
            }
        }
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDownload();
            }
        });
        return dialog;
    }
}
