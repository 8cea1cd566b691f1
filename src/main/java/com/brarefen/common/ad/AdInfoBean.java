/*
 * Plain data holder for one package's ad configuration, filled through its setters and read back
 * by AdManager: initAdSdk passes appId to the SDK, and showSplashAd checks adSwitch and kpgg.
 */
package com.brarefen.common.ad;

/**
 * 后台下发的广告配置：开关、应用 id 与各广告位 id
 */
public class AdInfoBean {
    /**
     * Only the value 1 lets showSplashAd go on; any other value, including the default 0, makes it
     * report onAdFailed.
     */
    private int adSwitch;
    private String appId;
    /**
     * This is the slot showSplashAd loads; a null or empty value makes it fail before the SDK is
     * called.
     */
    private String kpgg;
    private String xmbcp;
    private String jlsp;
    private String mbbanner;
    private String zxrxxl;

    public int getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKpgg() {
        return kpgg;
    }

    public void setKpgg(String kpgg) {
        this.kpgg = kpgg;
    }

    public String getXmbcp() {
        return xmbcp;
    }

    public void setXmbcp(String xmbcp) {
        this.xmbcp = xmbcp;
    }

    public String getJlsp() {
        return jlsp;
    }

    public void setJlsp(String jlsp) {
        this.jlsp = jlsp;
    }

    public String getMbbanner() {
        return mbbanner;
    }

    public void setMbbanner(String mbbanner) {
        this.mbbanner = mbbanner;
    }

    public String getZxrxxl() {
        return zxrxxl;
    }

    public void setZxrxxl(String zxrxxl) {
        this.zxrxxl = zxrxxl;
    }
}
