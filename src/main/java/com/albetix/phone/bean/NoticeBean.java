package com.albetix.phone.bean;

/**
 * 首页公告
 */
public class NoticeBean {

}
