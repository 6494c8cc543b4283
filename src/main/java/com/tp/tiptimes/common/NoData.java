package com.tp.tiptimes.common;

/** 
 * 空数据类
 */

public class NoData {

}
