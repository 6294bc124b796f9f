package com.miriza.netease.bean;

import java.io.Serializable;

/**
 * 排行榜条目
 */
public class Broadlv implements Serializable {
}
