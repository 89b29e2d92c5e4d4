package com.prirarix.servicebao.wxapi;

import app.base.ui.wechat.BaseWXEntryActivity;

/**
 * 微信回调
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
