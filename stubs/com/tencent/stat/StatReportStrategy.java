// Stand-in for the Tencent MTA analytics SDK's report strategies.
package com.tencent.stat;

public enum StatReportStrategy {
    BATCH, PERIOD
}
