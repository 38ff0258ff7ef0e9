/*
 * Names the three kinds of identifier an id can be given as.
 */
package com.github.pritavio.youtubelivechat;

public enum IdType {
    VIDEO,
    CHANNEL,
    USER
}
