/*
 * Lists the two sources a user list can come from.
 */
package com.lanlevan.vr.data.bean;

public enum UserListSourceType {
    MyFollow,
    PopularUser,
}
