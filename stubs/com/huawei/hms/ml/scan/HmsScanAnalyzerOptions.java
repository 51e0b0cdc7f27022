// Stand-in for the Huawei scan kit's scan options (not served by any registry); callers pass null.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
}
