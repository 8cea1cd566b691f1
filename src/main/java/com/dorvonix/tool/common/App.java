package com.dorvonix.tool.common;

import com.brarefen.common.base.VTBApplication;

public class App extends VTBApplication {
    /**
     * channelType is the distribution channel; appPrivacy and appTerms name the privacy policy and
     * user agreement texts shipped in assets.
     */
    public static String channelType = "default";
    public static String appPrivacy = "privacy_policy.txt";
    public static String appTerms = "user_agreement.txt";
}
