/*
 * Carries the nickname that was just saved successfully to its listeners.
 */
package com.prirevel.tourist.event;

/**
 * 修改昵称成功
 */
public class NickNameSuccessEvent {
    public String nickName;

    public NickNameSuccessEvent(String nickName) {
        this.nickName = nickName;
    }
}
