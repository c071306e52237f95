// Stand-in for the bundled ad SDK's ReportModel: its report detail model.
package com.kwad.sdk.core.report;

public class ReportModel {

    public static class ReportDetail {
        public int type;
        public int subType;
        public int index;
        public int count;
        public String name;
        public int status;
        public int duration;
        public int retryCount;
        public String message;
        public String extra;
        public int flag;
    }
}
