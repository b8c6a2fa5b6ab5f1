/*
 * Parses an info string whose first field is a label of 2, 3, 4 or 6 into the Image's source size,
 * angle fields and two lens parameter sets. Fields 1 to 12 always describe the two lenses and
 * fields 13 to 14 the source size. The label decides what follows and which distortion
 * coefficients the lenses get. Earlier lens entries are cleared before the two new ones are added,
 * so a successful parse replaces them.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

public class DetuTwinsParse implements IDeviceParse{
	@Override
	public boolean parse(Image image,String info_data) throws ParseException {
		if(null == info_data){
			Log.e("DetuTwinsParse","detutwins infodata is null");
			return false;
		}
		if(!info_data.startsWith("2_") && !info_data.startsWith("3_") && !info_data.startsWith("4_") && !info_data.startsWith("6_")){
			Log.e("DetuTwinsParse","detutwins infodata is error");
			return false;
		}
		String arr[] = info_data.split("_");
		// The minimum length depends on the label: 4 reads up to index 17, 2 and 3 up to index 18,
		// and 6 up to index 26.
		if(arr.length < 18 || (arr.length < 19 && !info_data.startsWith("4_")) || (arr.length < 27 && info_data.startsWith("6_"))){
			Log.i("DetuTwinsParse","detutwins infodata length too small for its label");
			return false;
		}
		if((int)Float.parseFloat(arr[0]) < 2){
			return false;
		}
		// Removing the list from itself empties it, so only the two lenses parsed below remain.
		image.lenParam.removeAll(image.lenParam);
		LenParam lp0 = new LenParam();
		LenParam lp1 = new LenParam();
		image.label = PLMath.string2Int(arr[0]);

		lp0.dr = PLMath.string2Int(arr[1]);
		lp0.centerx = PLMath.string2Int(arr[2]);
		lp0.centery = PLMath.string2Int(arr[3]);
		lp0.yaw = PLMath.string2Float(arr[4]);
		lp0.pitch = PLMath.string2Float(arr[5]);
		lp0.roll = PLMath.string2Float(arr[6]);
		
		lp1.dr = PLMath.string2Int(arr[7]);
		lp1.centerx = PLMath.string2Int(arr[8]);
		lp1.centery = PLMath.string2Int(arr[9]);
		lp1.yaw = PLMath.string2Float(arr[10]);
		lp1.pitch = PLMath.string2Float(arr[11]);
		lp1.roll = PLMath.string2Float(arr[12]);

		image.originwidth = PLMath.string2Int(arr[13]);
		image.originheight = PLMath.string2Int(arr[14]);
		// Label 4 takes degree and maskdegree from 15 to 16 and coefficient c from 17, label 6
		// carries its own per-lens a, b and c, and labels 2 and 3 take panorama size, degree and
		// maskdegree from 15 to 18.
		if(image.label == 4){
			image.degree = PLMath.string2Float(arr[15]);
			image.maskdegree = PLMath.string2Float(arr[16]);
		}else if(image.label == 6){
			image.hd = PLMath.string2Float(arr[15]);
			image.ve = PLMath.string2Float(arr[16]);
			image.sg = PLMath.string2Float(arr[17]);
			image.st = PLMath.string2Float(arr[18]);
			lp0.a = PLMath.string2Float(arr[19]);
			lp0.b = PLMath.string2Float(arr[20]);
			lp0.c = PLMath.string2Float(arr[21]);
			lp1.a = PLMath.string2Float(arr[22]);
			lp1.b = PLMath.string2Float(arr[23]);
			lp1.c = PLMath.string2Float(arr[24]);
			image.degree = PLMath.string2Float(arr[25]);
			image.maskdegree = PLMath.string2Float(arr[26]);
		}else {
			image.panow = PLMath.string2Int(arr[15]);
			image.panoh = PLMath.string2Int(arr[16]);
			image.degree = PLMath.string2Float(arr[17]);
			image.maskdegree = PLMath.string2Float(arr[18]);
		}
		// Label 2 gets fixed a to e coefficients, label 4 shares one c between both lenses, label
		// 6 keeps the values parsed above, and label 3 keeps whatever a new LenParam starts with.
		switch(image.label){
		case 2:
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
			break;
		case 4:
			lp0.c = Float.parseFloat(arr[17]);
			lp1.c = lp0.c;
			break;
		case 6:
			break;
		}
		// sg and st become fractions of the source size; for example st 960 with originwidth 1920
		// becomes 0.5.
		image.sg = image.sg/image.originheight;
		image.st = image.st/image.originwidth;
		image.lenParam.add(lp0);
		image.lenParam.add(lp1);
		Log.i("DetuTwinsParse","detutwins info_data parse success");
		return true;
	}
}
