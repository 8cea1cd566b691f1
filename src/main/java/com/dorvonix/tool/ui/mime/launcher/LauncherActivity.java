/*
 * Runs the launch screen: on first run it shows a privacy dialog, and once privacy is agreed (now
 * or on an earlier launch) presenter.startSplash leads, after a short delay, to loadSplashAd. That
 * method fetches ad configuration, stores it in AdManager, initialises the ad SDK if it is not yet
 * initialised, and shows a splash ad in binding.layoutAd. Each outcome of loadSplashAd, whether
 * the ad finishes, is skipped or fails, SDK init fails, the config is empty, or the request or
 * parse fails, ends in toMain, which opens MainActivity and finishes this screen. onDestroy
 * releases the presenter so a pending delay does not call back into a destroyed activity.
 */
package com.dorvonix.tool.ui.mime.launcher;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorvonix.tool.common.App;
import com.dorvonix.tool.databinding.ActivityLauncherBinding;
import com.dorvonix.tool.ui.mime.main.MainActivity;
import com.szjchl.sjsjtbzs.R;
import com.brarefen.common.ad.AdInfoBean;
import com.brarefen.common.ad.AdManager;
import com.brarefen.common.ad.SplashAdCallback;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.permission.PrefsUtil;
import com.brarefen.common.widget.dialog.PermissionsDialog;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherContract> implements LauncherView {

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
        // The presenter must exist before permissionsCheck, which may call presenter.startSplash
        // straight away.
        createPresenter(new LauncherPresenter(this));
        permissionsCheck();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {

    }

    /**
     * 检查权限
     */
    private void permissionsCheck() {
        // The agreement is kept in preferences, so the dialog appears only until the user agrees
        // once.
        if (!PrefsUtil.isPrivacyAgreed(this)) {
            showPermissionsDialog();
        }else {
            presenter.startSplash();
        }
    }
    private void showPermissionsDialog() {
        Dialog dialog = new PermissionsDialog(LauncherActivity.this, new PermissionsDialog.OnPermissionsListener() {
            @Override
            public void onPrivacyClick() {
                //隐私政策点击
                Intent intent =  new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                // The type extra picks which document page opens, passed as the enum constant's
                // name.
                intent.putExtra("type",UserPrivacyOrAgreementActivity.PageType.privacy.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "数据同步助手");
                // The privacy page receives channelType and app_privacy, while the agreement page
                // below receives app_terms instead.
                intent.putExtra("channelType", App.channelType);
                intent.putExtra("app_privacy", App.appPrivacy);
                startActivity(intent);
            }

            @Override
            public void onAgreementClick() {
                //用户协议点击
                Intent intent =  new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type",UserPrivacyOrAgreementActivity.PageType.agreement.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "数据同步助手");
                intent.putExtra("app_terms", App.appTerms);
                startActivity(intent);
            }

            @Override
            public void onDisagree() {
                //不同意
                VTBApplication.getInstance().onPrivacyRefused();
            }

            @Override
            public void onAgree() {
                //同意
                VTBApplication.getInstance().onPrivacyAgreed();
                presenter.startSplash();
                // The stored flag makes later launches skip the dialog and go directly to
                // startSplash in permissionsCheck.
                PrefsUtil.setPrivacyAgreed(LauncherActivity.this,true);
            }
        });

        // A dialog cannot be attached to an activity that is already finishing, so showing is
        // skipped in that case.
        if(!mContext.isFinishing()){
            dialog.show();
        }
    }

    @Override
    public void loadSplashAd() {
        //广告请求API
        AdManager.getInstance().requestAdConfig(getPackageName(), new Observer<ResponseBody>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // A failed config request sends the user on to the main screen with no ad.
                toMain();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once into a string, and a read failure is caught as
                    // IOException below.
                    String dataString = responseBody.string();
                    LogUtils.d("===dataString"+dataString);
                    JSONObject jsonObject = new JSONObject(dataString);
                    // The expected shape is an object with a "data" array whose first element
                    // holds switch, appid and five ad slot strings; only that first element is
                    // used, and a missing key throws JSONException, which also leads to the main
                    // screen.
                    JSONArray data = jsonObject.getJSONArray("data");
                    if(data.length()>0)
                    {
                        JSONObject dataObject = data.getJSONObject(0);
                        int switchValue = dataObject.getInt("switch");
                        String appId = dataObject.getString("appid");
                        String kpggRes = dataObject.getString("kpgg");
                        String xmbcpRes = dataObject.getString("xmbcp");
                        String jlspRes = dataObject.getString("jlsp");
                        String mbbannerRes = dataObject.getString("mbbanner");
                        String zxrxxlRes = dataObject.getString("zxrxxl");
                        AdInfoBean adInfoBean = new AdInfoBean();
                        adInfoBean.setAdSwitch(switchValue);
                        adInfoBean.setAppId(appId);
                        adInfoBean.setKpgg(kpggRes);
                        adInfoBean.setXmbcp(xmbcpRes);
                        adInfoBean.setJlsp(jlspRes);
                        adInfoBean.setMbbanner(mbbannerRes);
                        adInfoBean.setZxrxxl(zxrxxlRes);
                        // The parsed config is stored on AdManager, and the same bean is passed to
                        // both init and show below.
                        AdManager.getInstance().setAdInfo(getApplication(),adInfoBean);

                            AdManager.InitState adInitState = AdManager.getInstance().getInitState();
                            // The SDK is initialised only when it was never initialised or the
                            // previous attempt failed; any other state skips straight to showing
                            // the ad.
                            if(adInitState == AdManager.InitState.INIT_ERROR || adInitState == AdManager.InitState.UNINIT){
                                AdManager.getInstance().initAdSdk(getApplication(), false,adInfoBean, "数据同步助手", new TTAdSdk.Callback() {
                                    @Override
                                    public void success() {
                                        // Marking init as done makes later calls take the direct
                                        // show path in the else branch.
                                        AdManager.getInstance().initState = AdManager.InitState.INIT_ED;
                                        // Finished, skipped and failed ads all lead to the main
                                        // screen, so the launcher never waits on the ad
                                        // indefinitely.
                                        AdManager.getInstance().showSplashAd(getApplication(), new SplashAdCallback() {
                                            @Override
                                            public void onAdFinished() {
                                                toMain();
                                            }

                                            @Override
                                            public void onAdSkipped() {
                                                toMain();
                                            }

                                            @Override
                                            public void onAdFailed() {
                                                toMain();
                                            }
                                        },binding.layoutAd,adInfoBean);



                                        // This logs once the show has been requested, not once the
                                        // ad has actually appeared.
                                        LogUtils.d("success");
                                    }

                                    @Override
                                    public void fail(int code, String msg) {
                                        // INIT_ERROR makes the next loadSplashAd call run init
                                        // again; this launch goes on without an ad.
                                        AdManager.getInstance().initState = AdManager.InitState.INIT_ERROR;
                                        LogUtils.d("fail");
                                        toMain();
                                    }
                                });
                            }else {
                                //直接加载广告
                                AdManager.getInstance().showSplashAd(getApplication(), new SplashAdCallback() {
                                    @Override
                                    public void onAdFinished() {
                                        toMain();
                                    }

                                    @Override
                                    public void onAdSkipped() {
                                        toMain();
                                    }

                                    @Override
                                    public void onAdFailed() {
                                        toMain();
                                    }
                                },binding.layoutAd,adInfoBean);
                            }

                    }else {
                        // An empty data array means no ad config is set on the server, so the app
                        // opens without an ad.
                        LogUtils.d("后台未配置数据");
                        toMain();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    toMain();
                } catch (JSONException e) {
                    e.printStackTrace();
                    toMain();
                }

            }
        });
    }

    /**
     * Public entry point for the ad and config callbacks; it delegates to start.
     */
    public void toMain(){
        start();
    }

    /**
     * 打开App内部
     */
    private void start() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        // Finishing the launcher keeps Back in MainActivity from returning to the splash screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes whichever presenter step is currently pending, so a delayed loadSplashAd is not
        // delivered after destroy.
        presenter.release();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }


}
