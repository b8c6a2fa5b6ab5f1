/*
 * Reads a DetuF4 info string of underscore-separated fields into four lens parameter sets on the
 * Image. The string must begin with "F4_". Index 0 is that tag, and each lens then takes six
 * consecutive fields. The last four fields are the image degree plus a, b and c coefficients that
 * all four lenses share. On a null, wrongly prefixed or short string it logs and returns false
 * without touching the image.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

public class DetuF4Parse implements IDeviceParse{
	@Override
	public boolean parse(Image image, String info_data) throws ParseException {
		if(null == info_data){
			Log.e("DetuF4Parse","detuF4 infodata is null");
			return false;
		}
		if(!info_data.startsWith("F4_")){
			Log.e("DetuF4Parse","detuF4 infodata is error");
		}else{
			String arr[] = info_data.split("_");
			// 29 fields are needed because the highest index read is 28.
			if(arr.length < 29){
				Log.e("DetuF4Parse","detuF4 infodata length smaller than 28");
				return false;
			}
			LenParam lp0 = new LenParam();
			LenParam lp1 = new LenParam();
			LenParam lp2 = new LenParam();
			LenParam lp3 = new LenParam();

			// Lens k reads dr, centerx, centery, yaw, pitch and roll from indices 1+6k to 6+6k, so
			// lens 2 starts at index 13 and lens 3 ends at index 24.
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
			
			lp2.dr = PLMath.string2Int(arr[13]);
			lp2.centerx = PLMath.string2Int(arr[14]);
			lp2.centery = PLMath.string2Int(arr[15]);
			lp2.yaw = PLMath.string2Float(arr[16]);
			lp2.pitch = PLMath.string2Float(arr[17]);
			lp2.roll = PLMath.string2Float(arr[18]);
			
			lp3.dr = PLMath.string2Int(arr[19]);
			lp3.centerx = PLMath.string2Int(arr[20]);
			lp3.centery = PLMath.string2Int(arr[21]);
			lp3.yaw = PLMath.string2Float(arr[22]);
			lp3.pitch = PLMath.string2Float(arr[23]);
			lp3.roll = PLMath.string2Float(arr[24]);
			
			image.degree = PLMath.string2Float(arr[25]);
			float maskdegree = PLMath.string2Float(arr[26]);
			lp0.a = maskdegree;
			lp1.a = maskdegree;
			lp2.a = maskdegree;
			lp3.a = maskdegree;
			
			float coffb = PLMath.string2Float(arr[27]);
			lp0.b = coffb;
			lp1.b = coffb;
			lp2.b = coffb;
			lp3.b = coffb;
			
			float coffc = PLMath.string2Float(arr[28]);
			lp0.c = coffc;
			lp1.c = coffc;
			lp2.c = coffc;
			lp3.c = coffc;

			// The four lenses are appended in field order after whatever the list already holds,
			// since the list is not cleared here.
			image.lenParam.add(lp0);
			image.lenParam.add(lp1);
			image.lenParam.add(lp2);
			image.lenParam.add(lp3);
			Log.i("DetuF4Parse","detuF4 info_data parse success");
			return true;
		}
		// Reached only when the prefix is wrong.
		return false;
	}

}
