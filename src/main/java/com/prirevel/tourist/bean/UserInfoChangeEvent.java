/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.prirevel.tourist.bean;

public class UserInfoChangeEvent {
}
