/*
 * Holds the panorama player's default configuration and builds resized-image URLs. The defaults
 * are two XML scene templates with format placeholders and a JSON view-settings string. Each scale
 * helper reads the default display's size, multiplies it by a fixed rate and truncates the result
 * to int. It then passes that width and height to one of two URL builders, which append an
 * image-processing query suffix.
 */
package com.lanlevan.vr.application;

import android.app.Activity;
import android.view.Display;

import com.lanlevan.module.net.core.NetConstants;

public class Constants {
	/**
	 * The placeholders, in order, are %s for the preview url, %s for the image type, %s for the
	 * image url and %d for the device. OnlineConfigure.getPanoPlayerXmlStr fills them in that
	 * order, so reordering them or changing their kinds breaks String.format.
	 */
	public final static String PanoPlayer_Template="<DetuVr>    <settings init='pano1' initmode='fisheye' enablevr='false' title='' />    <scenes>           <scene name='pano1' title='' thumburl=''>              <preview url='%s' type='CUBESTRIP' />              <image type='%s' url='%s' device='%d' a='0.00' b='0.00' c='0.00'/>              <view hlookat='180' vlookat='90' fov='106' defovmax='95' vrfov='95' vrz='0.5' righteye='0.1' gyroEnable='false' viewmode='default' />           </scene>   </scenes></DetuVr>";
	/**
	 * Its single %s takes the stream url and is filled by OnlineConfigure.getPanoPlayerLiveXml.
	 */
	public final static String PanoPlayer_Live="<DetuVr>      <settings init=\"pano1\" initmode=\"default\"  enablevr=\"false\"  title=\"\"/>      <scenes>\t           <scene name=\"pano1\"  title=\"\"  thumburl=\"\">                <image type = \"video\" url =\"%s\" rx=\"0\" ry=\"0\" rz=\"0\"/>                <view hlookat=\"0\" vlookat=\"0\" fov=\"100\" vrfov=\"95\" vrz=\"0.5\" righteye=\"0.1\" fovmax=\"130\" defovmax=\"95\" gyroEnable=\"false\"/>           </scene>       </scenes></DetuVr>";

	/**
	 * A JSON object whose "view" array holds two entries, "default" and "fisheye", with every
	 * value written as a string. OnlineConfigure parses it into Views with Gson when no online
	 * value is configured.
	 */
	public final static String PlayerJsonViewSettings =
			" { \"view\": \n"
			+ "[ {"
			+ "    \"viewmode\": \"default\","
			+ "    \"hlookat\": \"0\","
			+ "    \"vlookat\": \"0\","
			+ "    \"fov\": \"96\","
			+ "    \"vrfov\": \"100\","
			+ "    \"vrz\": \"0.5\","
			+ "    \"righteye\": \"0\","
			+ "    \"fovmin\": \"53\","
			+ "    \"fovmax\": \"96\","
			+ "    \"defovmax\": \"110\""
			+ " },"
			+ "{ \"viewmode\": \"fisheye\","
			+ "    \"hlookat\": \"0\","
			+ "   \"vlookat\": \"0\","
			+ "   \"fov\": \"53\","
			+ "    \"vrfov\": \"100\","
			+ "   \"vrz\": \"0.5\","
			+ "   \"righteye\": \"0\","
			+ "   \"fovmin\": \"35\","
			+ "    \"fovmax\": \"66\","
			+ "   \"defovmax\": \"110\""
			+ " }"
			+ " ]"
			+ "}";

    public static String getPicPathForSpecifiedWidthAndHeight(String imageViewUrl, int specifiedWidth, int specifiedHeight){
        StringBuilder builder = new StringBuilder(imageViewUrl);
        // The suffix is added only when the url starts with the server prefix plus "/" and ends
        // with .jpg, .jpeg or .png, matched case-sensitively. Any other url is returned unchanged.
        if (imageViewUrl.startsWith(NetConstants.server("http://media.cdn.vrpano.example") + "/")&&(imageViewUrl.endsWith(".jpg") || imageViewUrl.endsWith(".jpeg") || imageViewUrl.endsWith(".png")))
        builder.append("?imageView2/2/w/").append(specifiedWidth).append("/h/").append(specifiedHeight);
        return builder.toString();
    }

    public static String getVideoThurmbForSpecifiedWidthAndHeight(String imageViewUrl, int specifiedWidth, int specifiedHeight){
        // Unlike the picture builder, this one appends mode 5 to any url, with no host or
        // extension check.
        StringBuilder builder = new StringBuilder(imageViewUrl+"?imageView2/5");
        builder.append("/w/" + specifiedWidth).append("/h/" + specifiedHeight);
        return builder.toString();
    }

    public static String getRecommandPicPathSpecifiedScale(Activity activity, String url) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // On a 1080x1920 display, 1080*0.456=492.48 becomes 492 and 1920*0.456=875.52 becomes 875.
        double rate = 0.456;
        int width = (int)(display.getWidth() * rate);
        int height = (int)(display.getHeight() * rate);
        String smallUrl = Constants.getPicPathForSpecifiedWidthAndHeight(url,width,height);
        return smallUrl;
    }

    public static String getAlbumPicPathSpecifiedScale(Activity activity, String url) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // On a 1080x1920 display this yields 270x480.
        double rate = 0.25;
        int width = (int)(display.getWidth() * rate);
        int height = (int)(display.getHeight() * rate);
        String smallUrl = Constants.getPicPathForSpecifiedWidthAndHeight(url,width,height);
        return smallUrl;
    }

    public static String getVideoPicPathSpecifiedScale(Activity activity, String url) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        double rate = 0.25;
        int width = (int)(display.getWidth() * rate);
        int height = (int)(display.getHeight() * rate);
        // This goes through the video builder, so the suffix is added whatever the url's host or
        // extension.
        String smallUrl = Constants.getVideoThurmbForSpecifiedWidthAndHeight (url,width,height);
        return smallUrl;
    }
}
