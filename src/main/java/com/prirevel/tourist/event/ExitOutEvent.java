package com.prirevel.tourist.event;

/**
 * 注销登录后的event
 */
public class ExitOutEvent {
}
