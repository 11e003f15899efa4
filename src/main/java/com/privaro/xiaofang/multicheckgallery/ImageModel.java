package com.privaro.xiaofang.multicheckgallery;

/**
 * One image of the device in the picker's grid, and whether it is checked.
 */
public class ImageModel {
    private final String path;
    private boolean isChecked;

    public ImageModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
