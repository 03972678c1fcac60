package com.drateno.share.constants;

/**
 * @desc 分享内容的类型，只作为 ChannelShareInfo 的字段类型使用（代码中没有读取或设置具体的值）
 */
public enum ShareType {
}
