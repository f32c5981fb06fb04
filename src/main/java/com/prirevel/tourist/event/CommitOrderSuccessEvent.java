package com.prirevel.tourist.event;

/**
 * 订单提交成功的event
 */
public class CommitOrderSuccessEvent {
}
