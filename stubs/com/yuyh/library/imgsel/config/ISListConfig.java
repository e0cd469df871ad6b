/* Stand-in for the image selector com.yuyh.library.imgsel (not served here): the picker's options. */
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public boolean multiSelect;
    public int maxNum = 9;
    public boolean needCrop;
    public int aspectX, aspectY, outputX, outputY;
    public String title;
    public int titleColor, titleBgColor;

    public static class Builder {
        private final ISListConfig c = new ISListConfig();

        public Builder multiSelect(boolean multi) {
            c.multiSelect = multi;
            return this;
        }

        /**
         * These setters only return the builder: this stub ignores rememberSelected, btnBgColor,
         * btnTextColor, statusBarColor, backResId and needCamera, while the library's builder
         * stores them as options for the picker (kept selection, colours, back icon, camera
         * entry).
         */
        public Builder rememberSelected(boolean remember) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder backResId(int res) {
            return this;
        }

        public Builder title(String title) {
            c.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            c.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            c.titleBgColor = color;
            return this;
        }

        public Builder needCamera(boolean camera) {
            return this;
        }

        public Builder maxNum(int max) {
            c.maxNum = max;
            return this;
        }

        public Builder needCrop(boolean crop) {
            c.needCrop = crop;
            return this;
        }

        /** The crop's aspect ratio and the size of the picture it writes. */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            c.aspectX = aspectX;
            c.aspectY = aspectY;
            c.outputX = outputX;
            c.outputY = outputY;
            return this;
        }

        public ISListConfig build() {
            return c;
        }
    }
}
