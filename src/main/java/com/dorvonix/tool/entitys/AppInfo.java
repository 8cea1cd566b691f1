/*
 * Plain mutable bean that AppAdmAdapter reads to fill one list row. No value is checked, and each
 * field keeps its Java default (0 or null) until its setter runs.
 */
package com.dorvonix.tool.entitys;

import android.graphics.Bitmap;

/**
 * 已安装应用：图标、名称、包名、安装包路径与大小
 */
public class AppInfo {
    private int uid;
    /**
     * Passed to the row's ImageView as is, so a null bitmap leaves the icon empty.
     */
    private Bitmap icon;
    private String label;
    private String package_name;
    private String classname;
    private String sourceDir;
    /**
     * Kept as ready-to-show text rather than a byte count, because AppAdmAdapter puts it straight
     * into the size view.
     */
    private String size;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
