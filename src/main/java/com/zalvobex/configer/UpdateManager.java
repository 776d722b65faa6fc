/*
 * Drives an in-app update of the installed APK. showNoticeDialog either offers a package already
 * downloaded earlier or prompts for a new download; showDownloadDialog builds a non-cancelable
 * progress dialog. downloadNewApk then saves to a temporary name and renames on success.
 * installApk opens the system installer only when the package name and signatures match the
 * running app. setVersion must be called first, because the version string is part of both file
 * names. The dialog, progress views and HTTP handler live in fields so the asynchronous callbacks
 * and the cancel button can reach them.
 */
package com.zalvobex.configer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.dialog.UpdateDialog;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新
 */
public class UpdateManager {

    private Context mContext;
    // 版本号
    private String version;
    private ProgressBar mProgress;
    private Dialog downloadDialog;
    // 应用名
    private final static String APP_NAME = "牵伸医生端";

    private Dialog noticeDialog;

    /* 下载包安装路径 */
    private final String savePath = Environment.getExternalStorageDirectory() + "/ikpatient/update/";

    private AlertDialog.Builder builder;

    private String saveFileName = "";

    // 是否取消下载标志
    private boolean interceptFlag = false;

    private long length = 1l;
    private TextView tvP;
    /**
     * Handle of the running download, kept so the cancel button can stop it. It is replaced on
     * each showDownloadDialog call.
     */
    private HttpHandler dHandler;
	private onNodeUpdateListener mListener;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public UpdateManager(Context context, long length) {
        this.mContext = context;
        this.length = length;
    }

    /**
     * 接口，返回是否升级时用
     */
    public void setOnNodeUpdateListener(onNodeUpdateListener l) {
        this.mListener = l;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Reports a download in progress only while the progress dialog is visible; success and
     * failure both close that dialog.
     */
    public boolean isDownLoading() {
        if (downloadDialog != null && downloadDialog.isShowing())
            return true;
        else
            return false;
    }

    public UpdateDialog updateDialog;

    /**
     * 隐藏更新提示dialog
     */
    public void cancleNoticeDialog() {
        if (!(updateDialog == null) && updateDialog.isShowing()) {
            updateDialog.cancel();
            updateDialog.dismiss();
        }
    }

    /**
     * 显示更新提示Dialog
     */
    public void showNoticeDialog(String msg, final boolean isMust, final String url) {

        // Final name of a finished download. If version was never set, the name contains the text
        // "null".
        final File file = new File(savePath + APP_NAME + version + ".apk");

        // A completed earlier download is reused. "Redownload" deletes it and starts over, while
        // "install" hands it to installApk, which still checks its signature.
        if (file.exists()) {

            updateDialog = new UpdateDialog(mContext);
            updateDialog.show("", APP_NAME + version + ".apk已存在，是否直接安装？\n如果不能安装,请重新下载，或者到官网直接下载最新apk！", "重新下载", "直接安装", new UpdateDialog.CancleListener() {

                @Override
                public void onCanceled(Dialog dialog) {
                    dialog.dismiss();
                    file.delete();
                    showDownloadDialog(isMust, url);
                }
            }, new UpdateDialog.OKListener() {

                @Override
                public void onOk(Dialog dialog) {
                    // 安装文件
                    installApk(file);
                }
            });

        } else {
            updateDialog = new UpdateDialog(mContext);
            // A mandatory update offers no cancel button, so the download is the only way forward.
            if (isMust) {
                updateDialog.showNoCancel(msg, msg, new UpdateDialog.OKListener() {

                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                        showDownloadDialog(isMust, url);
                    }
                });
            } else {
                updateDialog.show(msg, msg, new UpdateDialog.CancleListener() {

                    @Override
                    public void onCanceled(Dialog dialog) {
                        // The listener is told only when the user declines an optional update, not
                        // when an existing file is offered.
                        if (mListener != null) {
                            mListener.onNotdeUpdate();
                        }
                        dialog.dismiss();
                    }
                }, new UpdateDialog.OKListener() {

                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                        showDownloadDialog(isMust, url);
                    }
                });
            }

        }


    }

    /**
	 * 是否升级的时候用
	*/
    public interface onNodeUpdateListener{
    	public void onNotdeUpdate();
    }

    /**
     * 显示下载Dialog
     */
    protected void showDownloadDialog(boolean isMust, String apkUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("更新状态");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // R.layout.progress must hold a ProgressBar with id progress and a TextView with id
        // tv_progress, because onLoading writes to both.
        View v = inflater.inflate(R.layout.progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        tvP = (TextView) v.findViewById(R.id.tv_progress);

        builder.setView(v);
        // 取消更新
        if (!isMust) {
            // Only optional updates can be stopped: the button closes the dialog and cancels the
            // HTTP handler if one exists.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 设置取消状态
                    interceptFlag = true;
                    if (dHandler != null)
                        dHandler.cancel();
                }
            });
        }
        // 创建对话框
        downloadDialog = builder.create();
        // The back key and outside taps cannot close it, so a mandatory download ends only through
        // success or failure.
        downloadDialog.setCancelable(false);
        // Must run after downloadDialog is created, because downloadNewApk shows it and its
        // callbacks cancel it.
        dHandler = downloadNewApk(apkUrl);
    }

    /**
     * 下载apk
     */
    private HttpHandler<?> downloadNewApk(String path) {
        // Downloads go to a separate temporary name, so an interrupted file is never taken for the
        // finished package that showNoticeDialog looks for.
        saveFileName = savePath + "舒仕度医生端不完整安装文件" + version + ".apk";

        HttpUtils http = new HttpUtils();
        if (downloadDialog != null)
            downloadDialog.show();
        // The booleans turn on resuming into an existing partial file and turn off renaming the
        // target from the server response.
        HttpHandler<?> dhandler = http.download(path, saveFileName, true, false, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                // On success the temporary file is moved to the final name that showNoticeDialog
                // checks, so a later prompt can offer it for direct install.
                File file = new File(savePath + APP_NAME + version + ".apk");
                responseInfo.result.renameTo(file);
                LogUtils.d("下载完成！");
                downloadDialog.cancel();

                // 安装文件
                installApk(file);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Dividing as doubles keeps the fraction: with current 512 of total 2048 this
                // gives 0.25 * 100 = 25. Long division would give 0 until the download finished.
                int progress = (int) ((double) current / total * 100);

                LogUtils.d("下载信息：" + current + "/" + total);
                LogUtils.d("下载信息：" + progress + "%");

                mProgress.setProgress(progress);
                tvP.setText(progress + "%");

                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onStart() {
                super.onStart();
                downloadDialog.show();
                LogUtils.d("开始下载***");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("下载失败" + msg + error.getExceptionCode());
                // Every failure closes the progress dialog; the 416 case only changes the toast
                // text.
                downloadDialog.cancel();

                // 416 表示目标文件已存在
                if (error.getExceptionCode() == 416) {
                    ToastUtil.show("下载失败,目标文件在\"SD卡/ikpatient/update/\"中已存在");
                } else {
                    ToastUtil.show("下载失败");
                }

            }
        });
        return dhandler;
    }

    /**
     * 安装与本应用包名和签名一致的apk
     */
    private void installApk(File file) {
        // A file that fails the check is deleted, so the next notice starts a fresh download
        // instead of offering it again.
        if (!hasSameSignature(file)) {
            file.delete();
            ToastUtil.show("安装包校验失败，请重新下载");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when mContext is not an Activity, because starting an activity from
        // any other context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private boolean hasSameSignature(File file) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, carries no signatures, or declares a package
        // name other than the running app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order,
            // using Signature equality, so both the lengths and the order must match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up this app's own package is treated as a mismatch.
            return false;
        }
    }
}
