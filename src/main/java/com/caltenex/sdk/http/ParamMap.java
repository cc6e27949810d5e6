package com.caltenex.sdk.http;

import java.util.HashMap;

/**
 * 请求参数封装类
 */
public class ParamMap extends HashMap{

}
