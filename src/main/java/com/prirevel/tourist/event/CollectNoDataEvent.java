package com.prirevel.tourist.event;

/**
 * 收藏列表没有数据
 */
public class CollectNoDataEvent {
}
