/*
 * Plain holder pairing an image path with message text, each set and read through its own setter
 * and getter.
 */
package com.selvitia.feihua.bean;

public class FatieMessage  {
    private String image_path;

    private String message;

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
