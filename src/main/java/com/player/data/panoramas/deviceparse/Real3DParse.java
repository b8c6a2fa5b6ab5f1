/*
 * Parses a Real3D info string of at least 19 underscore-separated numbers into the Image label,
 * source and panorama sizes, angles and two lens sets with fixed distortion coefficients. The
 * string must start with "2" and contain "_", and otherwise parse returns false.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

public class Real3DParse implements IDeviceParse{

	@Override
	public boolean parse(Image image, String info_data) {
		if(null == info_data){
			return false;
		}
		if(!info_data.startsWith("2")){
		}else{
			String arr[] = null;
			if(info_data.contains("_")){
				arr = info_data.split("_");
			}

			if(arr == null || arr.length < 19){
				Log.i("Real3DParse","Real3D infodata length smaller than 19");
				return false;
			}
			LenParam lp0 = new LenParam();
			LenParam lp1 = new LenParam();
			// Integer fields are parsed as floats and truncated, so "2.0" gives label 2 and
			// "1919.6" gives 1919; a non-numeric field throws NumberFormatException out of parse.
			image.label = (int)Float.parseFloat(arr[0]);
			
			lp0.dr = (int)Float.parseFloat(arr[1]);
			lp0.centerx = (int)Float.parseFloat(arr[2]);
			lp0.centery = (int)Float.parseFloat(arr[3]);
			lp0.yaw = Float.parseFloat(arr[4]);
			lp0.pitch = Float.parseFloat(arr[5]);
			lp0.roll = Float.parseFloat(arr[6]);
			
			lp1.dr = (int)Float.parseFloat(arr[7]);
			lp1.centerx = (int)Float.parseFloat(arr[8]);
			lp1.centery = (int)Float.parseFloat(arr[9]);
			lp1.yaw = Float.parseFloat(arr[10]);
			lp1.pitch = Float.parseFloat(arr[11]);
			lp1.roll = Float.parseFloat(arr[12]);
			
			image.originwidth = (int)Float.parseFloat(arr[13]);
			image.originheight = (int)Float.parseFloat(arr[14]);
			image.panow = (int)Float.parseFloat(arr[15]);
			image.panoh = (int)Float.parseFloat(arr[16]);
			image.degree = Float.parseFloat(arr[17]);
			image.maskdegree = Float.parseFloat(arr[18]);
	
			// Both lenses get the same constant a to e coefficients that DetuTwinsParse uses for
			// label 2.
			lp0.a = 1.014f;
			lp1.a = 1.014f;
			
			lp0.b = -7.455f;
			lp1.b = -7.455f;
			
			lp0.c = 8.474f;
			lp1.c = 8.474f;

			lp0.d = 0.0183f;
			lp1.d = 0.0183f;

			lp0.e = 0.0007f;
			lp1.e = 0.0007f;

			image.lenParam.add(lp0);
			image.lenParam.add(lp1);
			
			Log.i("Real3DParse","Real3DParse info_data parse success");
			return true;
		}
		return false;
	}

}
