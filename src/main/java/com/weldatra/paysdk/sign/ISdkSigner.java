package com.weldatra.paysdk.sign;

/**
 * SDK 外部签名实现，由业务层注入。
 */
public interface ISdkSigner {
    /**
     * @param concatenatedValues 各字段取值拼接后的字符串
     * @return 签名字符串
     */
    String signConcatValues(String concatenatedValues);
}
