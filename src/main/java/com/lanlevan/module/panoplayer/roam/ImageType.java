/*
 * Image kinds with conversions both ways: getStringByImageType gives the lowercase name, and
 * getImageTypeByStr looks a constant up from a string.
 */
package com.lanlevan.module.panoplayer.roam;

public enum ImageType {

    CUBE,
    VIDEO,
    SPHERE,


    ;


    public static String getStringByImageType(ImageType type){
        return type.name().toLowerCase();
    }

    /**
     * Compares the string case-insensitively with each constant name, so "Sphere" returns SPHERE.
     * A null or unmatched string returns null.
     */
    public static ImageType getImageTypeByStr(String str){
        if (str != null) {
            for (ImageType imageType : ImageType.values()) {
                if (imageType.name().equalsIgnoreCase(str))
                    return imageType;
            }
        }
        return null;
    }
}
