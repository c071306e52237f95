// Stand-in for the bundled ad SDK's ReportEvent model.
package com.kwad.sdk.core.report.event;

public class ReportEvent {
    public int code;
    public String message;
}
