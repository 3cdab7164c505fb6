/*
 * Acts on a version-check response: check parses respCode, runs the matching optional hook and,
 * for update codes, hands an UpdateDialogClickListener to D.show with the version's message and
 * description. A negative-button click on that listener calls update, which runs
 * DownloadFileFromURL to save the package to external storage while driving a horizontal progress
 * dialog. When progress reaches 100, the saved file is checked against the installed package's
 * name and signatures. On a match it is passed to the system installer; on a mismatch it is
 * deleted. Hook fields must be assigned before check, or before the click, for them to run.
 */
package com.wellatra.loanking.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.wellatra.loanking.base.NetStatus;
import com.wellatra.loanking.database.GlobalSimpleDB;
import com.wellatra.loanking.entities.AppVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtil
{
    /**
     * Update levels are 0 for must and 2 for normal; LEVEL_MAX_VALUE is the highest level for
     * which initialDialog creates a progress dialog.
     */
    public static final int UPDATE_LEVEL_MUST = 0;
    public static final int LEVEL_MAX_VALUE = 2;
    public static final int UPDATE_LEVEL_NORMAL = 2;
    private Activity activity;
    private String respCode;
    private AppVersion ver;
    /**
     * Optional hooks, each run only when non-null: check calls the IRespCD and iRespCDDef fields
     * by response code, and the button clicks call the IPos and INeg fields with the download
     * address.
     */
    public IRespCD0 iRespCD0;
    public IRespCD200003 iRespCD200003;
    public IRespCD200004 iRespCD200004;
    public IRespCD200005 iRespCD200005;
    public iRespCDDef iRespCDDef;
    public IPosMust iPosMust;
    public IPosNormal iPosNormal;
    public INegMust iNegMust;
    public INegNormal iNegNormal;

    public UpdateUtil(Activity activity, AppVersion ver, String respCode)
    {
        this.activity = activity;
        this.ver = ver;
        this.respCode = respCode;
    }

    /**
     * Does nothing when ver is null or respCode is empty. Code 0 runs iRespCD0 only; 200003 and
     * 200004 run their hook and then notify at must or normal level; 200005 picks must on Wi-Fi
     * and normal otherwise; any other code runs iRespCDDef.
     */
    public void check()
    {
        if (null != ver)
        {
            if (!Util.isEmpty(respCode))
            {
                // -1 matches no case, so an unparsable code also ends in the default branch.
                int code = -1;
                try
                {
                    code = Integer.parseInt(respCode);
                }
                catch (Exception e)
                {
                    L.d("AnyWay 更新参数异常");
                    if (null != iRespCDDef)
                    {
                        iRespCDDef.executeDef();
                    }
                }
                switch (code)
                {
                    case 0: // 版本正常
                        L.d("AnyWay 版本正常");
                        if (null != iRespCD0)
                        {
                            iRespCD0.execute0();
                        }
                        break;
                    case 200003: // 强制更新
                        L.d("AnyWay 强制更新");
                        if (null != iRespCD200003)
                        {
                            iRespCD200003.execute200003();
                        }
                        noticeUpdate(ver, UPDATE_LEVEL_MUST);
                        break;
                    case 200004: // 提示更新
                        L.d("AnyWay 提示更新");
                        if (null != iRespCD200004)
                        {
                            iRespCD200004.execute200004();
                        }
                        noticeUpdate(ver, UPDATE_LEVEL_NORMAL);
                        break;
                    case 200005:// wifi 强制更新;非wifi 提示更新
                        if (null != iRespCD200005)
                        {
                            iRespCD200005.execute200005();
                        }
                        // Only a NetworkUtil.getNetState result equal to NetStatus.WIFI gives the
                        // must level; every other state gives normal.
                        if (NetStatus.WIFI == NetworkUtil.getNetState(activity))
                        {
                            L.d("WIFI  环境 强制更新");
                            noticeUpdate(ver, UPDATE_LEVEL_MUST);
                        }
                        else
                        {
                            L.d("非 WIFI 提示更新");
                            noticeUpdate(ver, UPDATE_LEVEL_NORMAL);
                        }
                        break;
                    default:
                        L.d("AnyWay 更新参数异常");
                        if (null != iRespCDDef)
                        {
                            iRespCDDef.executeDef();
                        }
                        break;
                }
            }
        }
    }

    /**
     * The listener carries the download address and level into the click handler, and D.show
     * receives it together with the version message, description and two button labels. Levels
     * other than must and normal show nothing.
     */
    private void noticeUpdate(AppVersion version, int updateLevel)
    {
        UpdateDialogClickListener listener = new UpdateDialogClickListener();
        listener.setDownload_url(version.getDownload_url());
        switch (updateLevel)
        {
            case UPDATE_LEVEL_MUST:
                listener.setUpdateLevel(UPDATE_LEVEL_MUST);
                D.show(activity, version.getMessage(), version.getUpdate_desc(), "更新", "退出", listener);
                break;
            case UPDATE_LEVEL_NORMAL:
                listener.setUpdateLevel(UPDATE_LEVEL_NORMAL);
                L.d("msg:" + version.getMessage() + "\n desc:" + version.getUpdate_desc() + "\n url:" + version.getDownload_url());
                D.show(activity, version.getMessage(), version.getUpdate_desc(), "立即更新", "稍后再说", listener);
                break;
            default:
                break;
        }
    }

    /**
     * Call order matters: initialDialog creates the dialog for the given level before execute, so
     * onPreExecute finds it.
     */
    public void update(String url, int updateLevel)
    {
        new DownloadFileFromURL().setUpdateLevel(updateLevel).initialDialog(updateLevel).execute(url);
    }

    /**
     * True only if the archive parses, carries signatures, has this app's package name, and its
     * signature set equals the installed one. The sets compare regardless of order and duplicates,
     * and any exception, such as an unreadable file, counts as no match.
     */
    private boolean matchesInstalledPackage(String apkPath)
    {
        try
        {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !activity.getPackageName().equals(archive.packageName))
            {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null || installed.signatures.length == 0)
            {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String>
    {
        private ProgressDialog pDialog;
        private int updateLevel;

        public DownloadFileFromURL setUpdateLevel(int updateLevel)
        {
            this.updateLevel = updateLevel;
            return this;
        }

        private DownloadFileFromURL initialDialog(int updateLevel)
        {
            // Levels up to 2 get a dialog, including 1 and negative values; those match no case
            // below and are first shown by onPreExecute.
            if (updateLevel <= LEVEL_MAX_VALUE)
            {
                pDialog = new ProgressDialog(activity);
                pDialog.setTitle("更新");
                pDialog.setMessage("下载中...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                switch (updateLevel)
                {
                    case UPDATE_LEVEL_MUST:
                        // A must-level download dialog cannot be dismissed by touch or back, while
                        // a normal one can.
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        break;
                    case UPDATE_LEVEL_NORMAL:
                        pDialog.setCanceledOnTouchOutside(true);
                        pDialog.setCancelable(true);
                        pDialog.show();
                        break;
                    default:
                        break;
                }
            }
            return this;
        }

        /**
         * Before starting background thread, Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // pDialog stays null for levels above 2, so no dialog appears then.
            if (null != pDialog)
            {
                pDialog.show();
            }
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url)
        {
            int count;
            try
            {
                // Only the first argument is used.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream

                String filepath = Environment.getExternalStorageDirectory().toString() + "/vker/files/";
                // The target directory is created when missing; FileOutputStream below creates or
                // truncates update.apk either way.
                File file = new File(filepath);
                if (!file.exists())
                {
                    file.mkdirs();
                    filepath += "update.apk";
                    File filex = new File(filepath);
                    if (!filex.exists())
                    {
                        filex.createNewFile();
                    }
                }
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/vker/files/update.apk");

                // Copies in 1024-byte chunks.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0 && total < lenghtOfFile)
                    {
                        // The percentage uses the long running total, so total * 100 does not
                        // overflow int; for example, 512 of 2048 bytes gives 25. Progress is
                        // published only while the total is below a known length (getContentLength
                        // returns -1 when unknown), so the loop never sends 100.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    L.d("Max length:" + lenghtOfFile);
                    // writing data to file
                    L.d("while downloading..." + total);
                    output.write(data, 0, count);
                }
                L.d("download over");

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // This explicit 100 is sent only after the streams close, and it alone triggers
                // installation, so a failed download never reaches the installer.
                publishProgress("100");
                return null;
            }
            catch (Exception e)
            {
                // On any exception the task returns null without sending 100, so no install starts
                // and onPostExecute just closes the dialog.
                L.d("downloading Exception");
                Log.e("Error: ", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs after doInBackground whether the download succeeded or failed.
            if (null != pDialog && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress)
        {
            // setting progress percentage
            int position = Integer.parseInt(progress[0]);
            L.d("onProgressUpdate position:" + position);
            // 100 arrives only after the file is complete and closed.
            if (position == 100)
            {
                L.d("onProgressUpdate over");
                if (null != pDialog)
                {
                    pDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String path = Environment.getExternalStorageDirectory().toString() + "/vker/files/update.apk";
                File file = new File(path);
                // The file is deleted and nothing is launched when its package name or signatures
                // differ from the installed app.
                if (!matchesInstalledPackage(path))
                {
                    L.d("update package does not match installed package");
                    file.delete();
                    return;
                }
                // The NEW_TASK flag and the package-archive MIME type hand the file to the system
                // installer; UPDATE_VIEWS is stored as true only after that launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                activity.startActivity(intent);
                GlobalSimpleDB.store(activity, "UPDATE_VIEWS", true);
            }
            else
            {
                if (null != pDialog)
                {
                    pDialog.setProgress(position);
                }
            }
        }
    }

    private class UpdateDialogClickListener implements DialogInterface.OnClickListener
    {
        /**
         * Defaults to must until setUpdateLevel is called.
         */
        private int updateLevel = UPDATE_LEVEL_MUST;
        private String download_url;

        public void setUpdateLevel(int updateLevel)
        {
            this.updateLevel = updateLevel;
        }

        public void setDownload_url(String download_url)
        {
            this.download_url = download_url;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which)
        {
            // The negative button starts the download when an address is present and then runs the
            // matching INeg hook, while the positive button only runs the IPos hook. The two
            // checks are separate ifs, but each click carries one value, so at most one branch
            // runs.
            if (DialogInterface.BUTTON_NEGATIVE == which)
            {
                switch (updateLevel)
                {
                    case UPDATE_LEVEL_MUST:
                        if (!Util.isEmpty(download_url))
                        {
                            update(download_url, updateLevel);
                        }
                        if (null != iNegMust)
                        {
                            iNegMust.exeNegMust(download_url);
                        }
                        break;
                    case UPDATE_LEVEL_NORMAL:
                        if (!Util.isEmpty(download_url))
                        {
                            update(download_url, updateLevel);
                        }
                        if (null != iNegNormal)
                        {
                            iNegNormal.exeNegNormal(download_url);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (DialogInterface.BUTTON_POSITIVE == which)
            {
                switch (updateLevel)
                {
                    case UPDATE_LEVEL_MUST:
                        if (null != iPosMust)
                        {
                            iPosMust.exePosMust(download_url);
                        }
                        break;
                    case UPDATE_LEVEL_NORMAL:
                        if (null != iPosNormal)
                        {
                            iPosNormal.exePosNormal(download_url);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Hooks for check, each named by the response code after which it runs.
     */
    public interface IRespCD0
    {
        public void execute0();
    }

    public interface IRespCD200003
    {
        public void execute200003();
    }

    public interface IRespCD200004
    {
        public void execute200004();
    }

    public interface IRespCD200005
    {
        public void execute200005();
    }

    public interface iRespCDDef
    {
        public void executeDef();
    }

    public interface IPosMust
    {
        public void exePosMust(String download_url);
    }

    public interface IPosNormal
    {
        public void exePosNormal(String download_url);
    }

    public interface INegMust
    {
        public void exeNegMust(String download_url);
    }

    public interface INegNormal
    {
        public void exeNegNormal(String download_url);
    }
}
