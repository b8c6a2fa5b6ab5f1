/*
 * Shared Intent extra keys for passing data, checked items, a column index, a show-chosen flag, a
 * maximum count and a media type, plus MIME wildcards for video and images.
 */
package com.lanlevan.vr.application;

public class CodeRequest {
   public static final String EXTRA_DATA = "extra_data";
   public static final String EXTRA_DATA_CHECKED = "extra_data_checked";
   public static final String EXTRA_COLUMN_INDEX = "extra_column_index";
   public static final String EXTRA_IS_SHOW_CHOOSED = "extra_is_show_choosed";
   public static final String EXTRA_MAX_NUM = "extra_max_num";
   public static final String EXTRA_MEDIA_TYPE = "extra_media_type";
   public static final String TYPE_MEDIA_VIDEO = "video/*";
   public static final String TYPE_MEDIA_IMAGE = "image/*";
}
