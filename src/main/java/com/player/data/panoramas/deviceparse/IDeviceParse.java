package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;

import java.text.ParseException;

/**
 * Turns a camera's calibration string into the image's lens parameters.
 */
public interface IDeviceParse {
    boolean parse(Image image, String info_data) throws ParseException;
}
