package com.albetix.phone.bean;

/**
 * 守护信息
 */
public class LiveGuardInfo {

}
