package com.prirevel.tourist.bean;

/**
 * 收藏的景点列表，字段与精品推荐景点列表相同
 */
public class CollectListBean extends RecommendPlaceBean {
}
