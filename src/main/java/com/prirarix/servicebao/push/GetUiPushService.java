package com.prirarix.servicebao.push;

import com.igexin.sdk.PushService;

/**
 * 实现个推接口
 */
public final class GetUiPushService extends PushService {
}
