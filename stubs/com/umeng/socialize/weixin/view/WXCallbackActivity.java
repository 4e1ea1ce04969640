// Stand-in for the Umeng share service (com.umeng.socialize): the activity WeChat returns to.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
