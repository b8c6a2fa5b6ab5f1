// Stand-in for the Umeng social SDK's SocializeEntity: handed to share listeners, carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
