// Stand-in for the legacy Umeng social SDK's YiXinCircleShareContent.
package com.umeng.socialize.yixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class YiXinCircleShareContent extends BaseShareContent {
}
