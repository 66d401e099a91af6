// Stand-in for the WeChat base request.
package com.tencent.mm.sdk.openapi;

public abstract class a {
}
