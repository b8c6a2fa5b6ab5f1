/*
 * Bundles a hotspot's thumb and tunnel strings with the three integers th, tx and ty. getJson
 * serializes them to a JSON object string under those same key names.
 */
package com.lanlevan.module.panoplayer.roam;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSpotStyleArg {
    public String thumb;
    public String tunnel;
    public int th;
    public int tx;
    public int ty;

    public HotSpotStyleArg(String thumb, String tunnel, int th, int tx, int ty) {
        this.thumb = thumb;
        this.tunnel = tunnel;
        this.th = th;
        this.tx = tx;
        this.ty = ty;
    }

    /**
     * On a JSONException the stack trace is printed and the keys added so far are still returned.
     * JSONObject.put with a null value removes the key, so a null thumb or tunnel is dropped; for
     * example, a null tunnel yields JSON with no tunnel key.
     */
    public String getJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("thumb",thumb);
            object.put("tunnel",tunnel);
            object.put("th",th);
            object.put("tx",tx);
            object.put("ty",ty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
