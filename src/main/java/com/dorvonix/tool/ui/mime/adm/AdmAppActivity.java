/*
 * Lists the installed non-system apps in a two-column grid and lets the user share an app's APK or
 * ask the system to uninstall it from a per-item popup menu. On every onResume, showList runs
 * getAllAppInfo on an IO thread and refills listAda on the main thread, with a loading dialog
 * shown until completion or error. The adapter is built on listAda, and baseOnClick indexes the
 * same list by the clicked position, so the list and the grid must stay in the same order.
 * downLocalApk is a separate helper that copies an APK file into a save directory.
 */
package com.dorvonix.tool.ui.mime.adm;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorvonix.tool.databinding.ActivityAdmImageBinding;
import com.dorvonix.tool.entitys.AppInfo;
import com.dorvonix.tool.ui.adapter.AppAdmAdapter;
import com.dorvonix.tool.utils.FileUtil;
import com.dorvonix.tool.utils.VTBStringUtils;
import com.dorvonix.tool.utils.VTBTimeUtils;
import com.dorvonix.tool.widget.pop.AppMorePop;
import com.szjchl.sjsjtbzs.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.baseUi.baseAdapter.BaseClickListener;
import com.brarefen.common.permission.ShareUtils;
import com.brarefen.common.permission.VideoFileUtil;
import com.brarefen.common.permission.ToastUtil;
import com.brarefen.common.popup.PopupDimHelper;
import com.brarefen.common.widget.view.ItemDecorationPading;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdmAppActivity extends WrapperBaseActivity<ActivityAdmImageBinding, BasePresenter> implements BaseClickListener {

    private List<AppInfo> listAda;
    private AppAdmAdapter adapter;
    private AppMorePop pop;
    /**
     * Copies the file at apkSouDir into the "dearxy" save directory and returns the new path, or
     * an empty string if any step throws.
     */
    private String downLocalApk(String pathName, String apkSouDir) {
        String path = "";
        try {
            String savePath = VideoFileUtil.getSavePath(mContext,"dearxy", false);
            // The time value is appended straight after pathName with no separator, so pathName
            // "demo" gives savePath/demo<time>.apk.
            path = savePath + "/" + pathName + VTBTimeUtils.currentDateParserLong()+".apk";
            FileOutputStream out = new FileOutputStream(path);
            InputStream inputStream = new FileInputStream(apkSouDir);
            byte[] buffer = new byte[1024 * 10];
            int length;
            BufferedOutputStream bufferOut = new BufferedOutputStream(out);
            // read returns -1 at end of stream, and only the bytes actually read are written, so a
            // short final chunk is copied without padding.
            while ((length = inputStream.read(buffer)) != -1) {
                bufferOut.write(buffer, 0, length);
            }
            bufferOut.flush();
            inputStream.close();
            bufferOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The path may already be built when the copy fails, so it is reset to let callers
            // detect failure by an empty result.
            path = "";
        }

        return path;
    }

    /**
     * Builds one AppInfo per installed package, loading its icon, label, package name, application
     * class name, APK path and formatted APK size. Icon loading and size measuring happen for each
     * package, which is why showList calls this off the main thread.
     */
    public static ArrayList<AppInfo> getAllAppInfo(Context context, boolean isNeedSys) {

        ArrayList<AppInfo> res = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        int i = 0;
        for (PackageInfo pi : pm.getInstalledPackages(0)) { //获取包信息类

            AppInfo info = new AppInfo();
            // uid counts every package visited, including ones dropped by the filter below, so the
            // kept entries can skip numbers: 0, 2, 3 if the second package is a system app.
            info.setUid(i++);
            info.setIcon(VTBStringUtils.drawableToBitmap(pi.applicationInfo.loadIcon(pm)));
            info.setLabel(pm.getApplicationLabel(pi.applicationInfo).toString());
            info.setPackage_name(pi.applicationInfo.packageName);
            info.setClassname(pi.applicationInfo.name);
            info.setSourceDir(pi.applicationInfo.sourceDir);
            info.setSize(VTBStringUtils.getFileSize(FileUtil.getFileOrFolderSize(new File(pi.applicationInfo.sourceDir))));

            // With isNeedSys true, only packages without FLAG_SYSTEM are kept; with false, every
            // package is kept. showList passes true.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || !isNeedSys) {
                res.add(info);
            }
        }

        return res;
    }

    @Override
    public void initView() {
        initToolBar("分享应用");

        getImageViewLeft().setImageResource(R.mipmap.aa_sy_fh);

        // A single popup is created here and reused for every item's menu.
        pop = new AppMorePop(mContext);
        listAda = new ArrayList<>();
        // Two columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2, GridLayoutManager.VERTICAL,false);
        binding.recycler.setLayoutManager(gridLayoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));

        // The adapter gets listAda itself, the same list that baseOnClick reads by position.
        adapter = new AppAdmAdapter(mContext,listAda,R.layout.item_app,this);
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void baseOnClick(View view, int position, Object bean) {
        // Only the item's more button opens the menu; other view ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.iv_more:
                pop.showPop(view, new PopupDimHelper.ResultCallback() {
                    @Override
                    public void onResult(Object from) {

                        // The popup reports the chosen action through its string form; anything
                        // other than "share" or "delete" is ignored.
                        String action = from.toString();

                        if("share".equals(action)){
                            // Shares the APK at the app's sourceDir through a FileProvider, so
                            // this authority string has to match the provider declared for the
                            // app.
                            ShareUtils.shareFile(mContext,"com.szjchl.sjsjtbzs.fileProvider",listAda.get(position).getSourceDir());

                        }else if("delete".equals(action)){
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DELETE);
                                // ACTION_DELETE with a "package:" URI asks the system to show its
                                // uninstall prompt; when the user comes back, onResume reloads the
                                // list.
                                intent.setData(Uri.parse("package:" + listAda.get(position).getPackage_name()));
                                startActivity(intent);
                            } catch (Exception e) {
                                // A failure to launch the uninstall prompt is shown as a toast
                                // instead of crashing the activity.
                                ToastUtil.showShort(e.toString());
                            }
                        }
                    }
                });
                break;

        }
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDataBindingLayout(R.layout.activity_adm_image);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume keeps the grid current after an app is removed through the
        // delete action.
        showList();
    }

    private void showList(){

        showLoadingDialog();

        // The emitted 1 is ignored; it only gives map a value to run on the IO thread.
        Observable.just(1).map(new Function<Integer, List<AppInfo>>() {
            @Override
            public List<AppInfo> apply(Integer integer) throws Throwable {
                return getAllAppInfo(mContext,true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<AppInfo> applicationInfos) {
                        // The list is cleared and refilled in place rather than replaced, because
                        // the adapter and baseOnClick both hold this same instance.
                        listAda.clear();
                        listAda.addAll(applicationInfos);

                        adapter.addAllAndClear(listAda);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is still hidden and the grid keeps whatever it
                        // showed before.
                        Log.e("-----error",e.getLocalizedMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }
}
