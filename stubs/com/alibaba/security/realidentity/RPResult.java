// Stand-in for Alibaba's real-person verification (not served): the outcomes RPVerifyModule reads.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
