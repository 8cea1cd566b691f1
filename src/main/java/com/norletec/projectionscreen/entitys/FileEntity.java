/*
 * One media list entry. Path and time text are public and can be changed, the view type is fixed
 * at construction, and selection starts false and changes only through setSelected.
 */
package com.norletec.projectionscreen.entitys;

/**
 * 媒体文件：路径、时长或创建时间（秒）、列表类型与选中状态
 */
public class FileEntity {
    public String file;
    public String createTime;
    private final int viewType;
    private boolean selected;

    public FileEntity(String file, String createTime, int viewType) {
        this.file = file;
        this.createTime = createTime;
        this.viewType = viewType;
    }

    public String getFile() {
        return file;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
